// Stand-in for PolyScope's com.ur.polyscope.platform.api.GenerationService: the robot generation (CB3 / e-Series).
package com.ur.polyscope.platform.api;

public interface GenerationService
{
  enum Generation
  {
    G3, G5
  }
}
