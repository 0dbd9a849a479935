// Stand-in for PolyScope's com.ur.polyscope.visualizer.geom.GeomFeature: a named installation feature.
package com.ur.polyscope.visualizer.geom;

public class GeomFeature
{
  private final String name;

  public GeomFeature(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  // The feature combo boxes show features by name.
  @Override
  public String toString()
  {
    return name;
  }
}
