/*
 * Callback interface that is notified with the geometric feature that has been selected.
 */
package com.ur.move;

import com.ur.polyscope.visualizer.geom.GeomFeature;

public interface SelectedFeatureListener {
  
  void featureSelected(GeomFeature selectionPlane);

}
