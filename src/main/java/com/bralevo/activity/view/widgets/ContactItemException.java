package com.bralevo.activity.view.widgets;

/**
 * An Exception Class for contact item errors.
 */
public class ContactItemException extends Exception {

  /**
   * Constructs a <code>ContactItemException</code>.
   */
  public ContactItemException() {
    super();
  }

  /**
   * Constructs a <code>ContactItemException</code> with a message.
   * @param pMessage the exception message
   */
  public ContactItemException(final String pMessage) {
    super(pMessage);
  }

}
