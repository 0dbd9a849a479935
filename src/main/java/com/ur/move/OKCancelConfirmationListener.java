/*
 * Declares one callback for confirming and one for cancelling.
 */
package com.ur.move;

public interface OKCancelConfirmationListener {
    public void okAction();
    public void cancelAction();
}
