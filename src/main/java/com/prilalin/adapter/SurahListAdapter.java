/*
 * Binds four parallel lists (Arabic text, translation, transliteration and SurahItem selection
 * flags) to RecyclerView rows, one row per index. Every bind re-reads text size, translation font
 * and transliteration visibility from PrefsManager, so calling refreshItems after a preference
 * change re-applies them to all rows. Selection is stored in each SurahItem flag. A selected row
 * gets a light background chosen by AlarmHelper.themeId, and other rows are white. A row tap goes
 * from the holder to the optional OnItemClickListener along with the adapter position.
 */
package com.prilalin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilalin.AlarmHelper;
import com.prilalin.R;
import com.prilalin.listener.OnItemClickListener;
import com.prilalin.model.SurahItem;
import com.prilalin.prefs.PrefsManager;

import java.util.ArrayList;

public class SurahListAdapter extends RecyclerView.Adapter<SurahListAdapter.SurahViewHolder> {

    private Context context;
    /**
     * The lists are indexed together: index i of each one feeds row i, so every list must be at
     * least as long as arabicTexts.
     */
    private ArrayList<String> arabicTexts;
    private ArrayList<String> englishTexts;
    private ArrayList<String> romanUrduTexts;
    private ArrayList<SurahItem> surahItems;
    /**
     * May stay null, in which case row taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    public class SurahViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView arabicText;
        TextView englishText;
        TextView romanUrduText;
        LinearLayout parentLayout;

        public SurahViewHolder(View itemView) {
            super(itemView);
            arabicText = itemView.findViewById(R.id.arabic_text_view);
            englishText = itemView.findViewById(R.id.english_text_view);
            romanUrduText = itemView.findViewById(R.id.roman_urdu_text_view);
            parentLayout = itemView.findViewById(R.id.parent_ll);
            // The listener sits on the parent_ll layout rather than on itemView, so only taps
            // inside that layout count.
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
            // removed; that value is passed on unchanged.
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public SurahListAdapter(ArrayList<String> _arabicTexts, ArrayList<String> _englishTexts, ArrayList<String> _romanUrduTexts, ArrayList<SurahItem> _surahItems, Context _context) {
        arabicTexts = _arabicTexts;
        englishTexts = _englishTexts;
        romanUrduTexts = _romanUrduTexts;
        surahItems = _surahItems;
        context = _context;
    }

    @Override
    public int getItemCount() {
        // arabicTexts alone sets the row count, so a shorter translation, transliteration or item
        // list makes onBindViewHolder throw IndexOutOfBoundsException.
        return arabicTexts.size();
    }

    @Override
    public void onBindViewHolder(SurahViewHolder holder, int position) {
        // Defaults are size 30 and translation mode 0 when nothing is stored; setTextSize with a
        // plain number uses scaled-pixel units.
        int textSize = PrefsManager.getInstance(context).getInt("textsize", 30);
        int transPosition = PrefsManager.getInstance(context).getInt("transPosition", 0);
        holder.arabicText.setTextSize(textSize);
        holder.romanUrduText.setTextSize(textSize);
        holder.englishText.setTextSize(textSize);
        Typeface urdu_font, arabic_font;
        // Both fonts are loaded from the assets folder again on every bind.
        arabic_font = Typeface.createFromAsset(context.getAssets(), "al_qalam.ttf");
        urdu_font = Typeface.createFromAsset(context.getAssets(), "mehr.ttf");
        holder.arabicText.setTypeface(arabic_font);
        // Only transPosition 1 switches the translation line to the mehr font; any other value
        // puts back the default typeface, which a recycled row may have lost.
        if(transPosition == 1)
            holder.englishText.setTypeface(urdu_font);
        else
            holder.englishText.setTypeface(Typeface.DEFAULT);
        holder.arabicText.setText(arabicTexts.get(position));
        holder.englishText.setText(englishTexts.get(position));
        holder.romanUrduText.setText(Html.fromHtml(romanUrduTexts.get(position)));
        // Transliteration is shown unless the "translit" flag has been stored as false; GONE also
        // removes its space from the row.
        boolean isTranslit = PrefsManager.getInstance(context).getBoolean("translit", true);
        if(isTranslit) {
            holder.romanUrduText.setVisibility(View.VISIBLE);
            holder.romanUrduText.setText(Html.fromHtml(romanUrduTexts.get(position)));
        } else holder.romanUrduText.setVisibility(View.GONE);
        // For a themeId outside the four listed cases the background is not set here.
        if (surahItems.get(position).isSelected()) {
            switch (AlarmHelper.themeId) {
                case AlarmHelper.KAFIRON: {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.kafiron_light));
                    break;
                }
                case AlarmHelper.IKHLAS_SHAREEF: {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.ikhlas_light));
                    break;
                }
                case AlarmHelper.FALAQ_SHAREEF: {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.falaq_light));
                    break;
                }
                case AlarmHelper.NAS_SHAREEF: {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.nas_light));
                    break;
                }
                default:
                    break;
            }
        } else
            holder.itemView.setBackgroundColor(Color.WHITE);
    }

    public void setOnItemClickListener (OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public SurahViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_surah_layout, parent, false);
        return new SurahViewHolder(view);
    }

    /**
     * Clears the flag on the item just before pos, then selects pos, which fits stepping forward
     * one verse at a time. For example, selectItem(3) clears item 2 and selects item 3, while
     * selectItem(0) only selects item 0. Flags on any other items stay as they are, and pos must
     * be a valid index.
     */
    public void selectItem(int pos) {
        if(pos != 0) {
            surahItems.get(pos - 1).setSelected(false);
            notifyDataSetChanged();
        }
        surahItems.get(pos).setSelected(true);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row, so the stored preferences and the current theme are read again.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    /**
     * pos must be a valid index; other selections are left untouched.
     */
    public void deselectItem(int pos) {
        surahItems.get(pos).setSelected(false);
        notifyDataSetChanged();
    }
}
