// Stand-in for PolyScope's com.ur.polyscope.visualizer.ElementsVisualizer: the safety-boundary / proximity drawing
// added to a 3D scene.
package com.ur.polyscope.visualizer;

import com.ur.monitor.model.Pose6d;

import javax.inject.Inject;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;

public interface ElementsVisualizer
{
  Node getElementNode();

  void initialize();

  void displayProximity(Pose6d tcp);

  void clearVisualization();

  // All the installation's visualizers together. The 3D renderer is not part of this stand-in, so its scene node
  // stays empty and nothing is drawn.
  class ElementsVisualizerAggregator implements ElementsVisualizer
  {
    private final BranchGroup node = new BranchGroup();

    @Inject
    public ElementsVisualizerAggregator()
    {
    }

    @Override
    public Node getElementNode()
    {
      return node;
    }

    @Override
    public void initialize()
    {
    }

    @Override
    public void displayProximity(Pose6d tcp)
    {
    }

    @Override
    public void clearVisualization()
    {
    }
  }
}
