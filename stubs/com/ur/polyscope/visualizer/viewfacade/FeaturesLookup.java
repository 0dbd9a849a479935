// Stand-in for PolyScope's com.ur.polyscope.visualizer.viewfacade.FeaturesLookup: the current installation's
// features.
package com.ur.polyscope.visualizer.viewfacade;

public interface FeaturesLookup
{
  FeatureContainer getFeatureContainer();
}
