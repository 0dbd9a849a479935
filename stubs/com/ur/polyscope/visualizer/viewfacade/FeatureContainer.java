// Stand-in for PolyScope's feature container (returned by FeaturesLookup.getFeatureContainer()): the installation's
// features.
package com.ur.polyscope.visualizer.viewfacade;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;

public interface FeatureContainer
{
  // The features the robot can be jogged in, in display order.
  ViewableGeomFeature[] getJoggableGeomNodes();

  // null when there is no feature of that name.
  GeomFeature getFeatureByName(String name);

  // The feature that follows the TCP.
  ViewableGeomFeature getToolViewFeature();
}
