// Stand-in for PolyScope's installation features: Base (the base frame), Tool (follows the TCP) and any added
// feature, in that order.
package com.ur.polyscope.visualizer.viewfacade;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InstallationFeatures implements FeaturesLookup, FeatureContainer
{
  private final ViewableGeomFeature tool = new ToolViewGeomFeature("Tool");
  private final List<ViewableGeomFeature> features = new CopyOnWriteArrayList<>();

  public InstallationFeatures()
  {
    features.add(new ViewableGeomFeature("Base", new Pose6d()));
    features.add(tool);
  }

  public void add(ViewableGeomFeature feature)
  {
    features.add(feature);
  }

  @Override
  public FeatureContainer getFeatureContainer()
  {
    return this;
  }

  @Override
  public ViewableGeomFeature[] getJoggableGeomNodes()
  {
    return features.stream().filter(ViewableGeomFeature::isJoggableEnabled).toArray(ViewableGeomFeature[]::new);
  }

  @Override
  public GeomFeature getFeatureByName(String name)
  {
    for (ViewableGeomFeature each : features)
    {
      if (each.getName().equals(name))
      {
        return each;
      }
    }
    return null;
  }

  @Override
  public ViewableGeomFeature getToolViewFeature()
  {
    return tool;
  }
}
