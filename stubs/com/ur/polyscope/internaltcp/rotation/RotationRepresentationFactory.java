// Stand-in for PolyScope's com.ur.polyscope.internaltcp.rotation.RotationRepresentationFactory: one fresh editor model
// per notation, the rotation vector in radians first (the pose editors start with it and radian converters).
package com.ur.polyscope.internaltcp.rotation;

import java.util.Arrays;
import java.util.List;

public final class RotationRepresentationFactory
{
  private RotationRepresentationFactory()
  {
  }

  public static List<RotationRepresentation> createAll()
  {
    return Arrays.asList(new RotationVectorRadRepresentation(),
        new RotationRepresentation(RotationRepresentation.RotationType.VECTOR_DEGREES),
        new RotationRepresentation(RotationRepresentation.RotationType.ANGLES_DEGREES),
        new RotationRepresentation(RotationRepresentation.RotationType.ANGLES_RADIANS));
  }
}
