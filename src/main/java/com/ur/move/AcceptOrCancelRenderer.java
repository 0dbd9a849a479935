/*
 * Interface for showing and enabling an OK and Cancel pair, each button on its own.
 */
package com.ur.move;

public interface AcceptOrCancelRenderer {
    void showButtons(boolean showOK, boolean showCancel);
    public void setEnabled(boolean enableOK, boolean enableCancel);
}
