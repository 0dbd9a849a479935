// Stand-in for PolyScope's com.ur.polyscope.internaltcp.rotation.RotationVectorRadRepresentation: the rotation
// vector in radians.
package com.ur.polyscope.internaltcp.rotation;

import javax.vecmath.Vector3d;

public class RotationVectorRadRepresentation extends RotationRepresentation
{
  RotationVectorRadRepresentation()
  {
    super(RotationType.VECTOR_RADIANS);
  }

  // The equivalent rotation vector with angle <= pi (angle reduced modulo 2 pi, turned round when above pi).
  public static Vector3d getPresentableRotation(Vector3d rotationVector)
  {
    double angle = rotationVector.length();
    if (angle < 1e-15)
    {
      return new Vector3d();
    }
    double reduced = angle % (2 * Math.PI);
    if (reduced > Math.PI)
    {
      reduced -= 2 * Math.PI;
    }
    Vector3d result = new Vector3d(rotationVector);
    result.scale(reduced / angle);
    return result;
  }
}
