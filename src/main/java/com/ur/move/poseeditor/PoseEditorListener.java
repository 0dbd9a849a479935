/*
 * Callback through which a pose editor delivers a PoseRequest.
 */
package com.ur.move.poseeditor;

import java.util.EventListener;

public interface PoseEditorListener extends EventListener {

    void handleNewPose(PoseRequest pose);

}
