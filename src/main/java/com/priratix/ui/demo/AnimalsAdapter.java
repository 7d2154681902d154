package com.priratix.ui.demo;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Base adapter over a list of strings. Subclasses supply and bind the view holders.
 */
public abstract class AnimalsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
  private ArrayList<String> items = new ArrayList<>();

  /**
   * Default constructor.
   * Enables stable item ids.
   */
  public AnimalsAdapter() {
    setHasStableIds(true);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * This method returns items id,
   * the hash code of the item is used as id.
   *
   * @param position item position
   * @return item id
   */
  @Override
  public long getItemId(int position) {
    // The id is the string's hashCode widened to long. Equal strings get equal ids, so items are
    // expected to be distinct.
    int m = getItem(position).hashCode();
    return m;
  }

  /**
   * Add one item to adapter items collection
   * and notify the adapter of the change.
   *
   * @param item item to add
   */
  public void addItem(String item) {
    items.add(item);
    // This refreshes everything, but stable ids let RecyclerView match rows that did not change.
    notifyDataSetChanged();
  }

  /**
   * Add collection of elements to adapter items collection
   * and notify the adapter of the change.
   *
   * @param cItems collection of elements to add
   */
  public void addAll(Collection<? extends String> cItems) {
    // A null collection is ignored and nothing is notified.
    if (cItems != null) {
      items.addAll(cItems);
      notifyDataSetChanged();
    }
  }

  /**
   * Add collection of elements to adapter items collection
   * and notify the adapter of the change.
   *
   * @param items vararg elements to add
   */
  public void addAll(String... items) {
    // Calling this with no arguments adds an empty list, which still notifies.
    addAll(Arrays.asList(items));
  }

  /**
   * Remove one item from adapter items collection
   * and notify the adapter of the change.
   *
   * @param item item to remove
   */
  public void removeItem(String item) {
    // Only the first equal string is removed. When nothing matches, the list is unchanged but the
    // adapter is still notified.
    items.remove(item);
    notifyDataSetChanged();
  }

  /**
   * Get item from adapter items collection.
   *
   * @param position item position
   * @return item
   */
  public String getItem(int position) {
    return items.get(position);
  }
}
