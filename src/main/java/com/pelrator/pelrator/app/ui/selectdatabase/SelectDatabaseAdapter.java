/*
 * RecyclerView adapter that shows categories as sections: each category gives one header and one
 * row per dictionary, with no footers. The activity supplies the selected id and a selection
 * listener, later calls setCategories and triggers a redraw. The library asks for section and item
 * counts, builds holders from two layouts and binds them by section position and by index within
 * the section. A tapped row reports its dictionary through the listener.
 */
package com.pelrator.pelrator.app.ui.selectdatabase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.domain.model.Category;
import com.pelrator.pelrator.domain.model.Dictionary;

import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

class SelectDatabaseAdapter extends SectionedRecyclerViewAdapter<SelectDatabaseAdapter.HeaderViewHolder, SelectDatabaseAdapter.ItemViewHolder, SelectDatabaseAdapter.PlaceholderViewHolder> {

  interface OnDictionarySelectedListener {

    void onDictionarySelected(Dictionary dictionary);
  }

  private Context context;
  private String selectedDictionaryId;
  private OnDictionarySelectedListener listener;
  private List<Category> categories;

  SelectDatabaseAdapter(Context context, String selectedDictionaryId, OnDictionarySelectedListener listener) {
    this.context = context;
    this.selectedDictionaryId = selectedDictionaryId;
    this.listener = listener;
    // Starts with an empty list, so before setCategories the adapter reports zero sections instead
    // of reading a null list.
    this.categories = new ArrayList<>();
  }

  private LayoutInflater inflater() {
    return LayoutInflater.from(context);
  }

  @Override
  protected HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int headerType) {
    View view = inflater().inflate(R.layout.list_header_dictionary, parent, false);
    return new HeaderViewHolder(view);
  }

  @Override
  protected PlaceholderViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int placeholderType) {
    // No placeholder holder is ever built, and hasFooterInSection returns false for every position.
    return null;
  }

  @Override
  protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
    View view = inflater().inflate(R.layout.list_item_dictionary, parent, false);
    return new ItemViewHolder(view);
  }

  @Override
  protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int position) {
    String title;
    // Header titles come from the category type: PERSONAL and SHARED get fixed strings, and any
    // other type returns early, so a recycled header keeps whatever title it already had.
    switch (categories.get(position).getType()) {
      case PERSONAL:
        title = context.getString(R.string.your_databases);
        break;

      case SHARED:
        title = context.getString(R.string.ligocard_databases);
        break;

      default:
        return;
    }
    holder.setTitle(title);
  }

  @Override
  protected void onBindItemViewHolder(ItemViewHolder holder, int position, int index) {
    // position picks the category and index picks the dictionary inside it; for example, position
    // 1 with index 2 is the third dictionary of the second category.
    Dictionary dictionary = categories.get(position).getDictionaries().get(index);
    holder.bind(dictionary);
  }

  @Override
  protected void onBindSectionFooterViewHolder(PlaceholderViewHolder holder, int position) {
  }

  @Override
  protected boolean hasFooterInSection(int position) {
    return false;
  }

  @Override
  protected int getSectionCount() {
    return categories.size();
  }

  @Override
  protected int getItemCountForSection(int position) {
    return categories.get(position).getDictionaries().size();
  }

  public void setCategories(List<Category> categories) {
    // The list is stored by reference and nothing is redrawn here; the caller must notify the
    // adapter afterwards, as showCategories does.
    this.categories = categories;
  }

  class HeaderViewHolder extends RecyclerView.ViewHolder {

    TextView titleTextView;

    HeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    void setTitle(String title) {
      titleTextView.setText(title);
    }
  }

  class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    protected PlaceholderViewHolder() {
      super(null);
    }
  }

  class ItemViewHolder extends RecyclerView.ViewHolder {

    CardView dictionaryCV;
    TextView titleTextView;
    TextView cardsCountTextView;
    TextView premiumStatusTextView;

    private Dictionary dictionary;

    ItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    void bind(Dictionary dictionary) {
      this.dictionary = dictionary;
      // The selected dictionary gets the button colour and all others get white; equals is called
      // on selectedDictionaryId, so that id must be non-null.
      int backgroundColor = selectedDictionaryId.equals(dictionary.getId()) ?
          context.getResources().getColor(R.color.colorButton) :
          context.getResources().getColor(R.color.white);
      dictionaryCV.setBackgroundColor(backgroundColor);
      titleTextView.setText(dictionary.getName());
      cardsCountTextView.setText(context.getString(R.string.cards_count, dictionary.getCardsCount()));
      // INVISIBLE rather than GONE keeps the label's space in the layout for free dictionaries.
      premiumStatusTextView.setVisibility(dictionary.isPremium() ? View.VISIBLE : View.INVISIBLE);
    }

    void notifyDictionarySelected() {
      // Reports the dictionary from the most recent bind call, so a recycled holder reports the
      // row it currently shows.
      listener.onDictionarySelected(dictionary);
    }
  }
}
