package com.bralevo.activity.view.widgets;

/**
 * An interface to get the needed String for matching an indexChar.
 */
public interface ContactItemInterface {

  /**
   * Returns the String used for indexing.
   * @return the String used for indexing.
   */
  String getItemForIndex();
}
