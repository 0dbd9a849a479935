// Stand-in for PolyScope's com.ur.polyscope.internaltcp.rotation.RotationRepresentation: the editor model of one
// rotation notation (rotation vector or roll-pitch-yaw, in radians or degrees) holding the 3 displayed values.
// The state is the last computed values: a new rotation vector is shown as the equivalent vector closest to them.
package com.ur.polyscope.internaltcp.rotation;

import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;

import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

public class RotationRepresentation
{
  public enum RotationType
  {
    VECTOR_RADIANS("Rotation Vector [rad]"), VECTOR_DEGREES("Rotation Vector [deg]"),
    ANGLES_DEGREES("RPY [deg]"), ANGLES_RADIANS("RPY [rad]");

    private final String label;

    RotationType(String label)
    {
      this.label = label;
    }
  }

  private final RotationType type;
  private final Vector3d values = new Vector3d();
  private boolean hasState;

  RotationRepresentation(RotationType type)
  {
    this.type = type;
  }

  public RotationType getRotationType()
  {
    return type;
  }

  public Vector3d getValues()
  {
    return new Vector3d(values);
  }

  public void setValues(Vector3d newValues)
  {
    values.set(newValues);
    hasState = true;
  }

  public void resetState()
  {
    hasState = false;
  }

  public Matrix3d getRotationMatrix()
  {
    return Pose6dTransformUtils.getRotationMatrix(getRotationVector(values));
  }

  public Vector3d computeRotation(Matrix3d rotation)
  {
    return computeRotation(Pose6dTransformUtils.getRotationVector(rotation));
  }

  // The values of this notation for a rotation vector (rad).
  public Vector3d computeRotation(Vector3d rotationVector)
  {
    Vector3d result;
    if (isVector())
    {
      result = RotationVectorRadRepresentation.getPresentableRotation(rotationVector);
      double angle = result.length();
      if (hasState && angle > 1e-12)
      {
        // the same rotation turned the other way round: (angle - 2 pi) about the same axis
        Vector3d other = new Vector3d(result);
        other.scale((angle - 2 * Math.PI) / angle);
        Vector3d previous = fromDisplay(values);
        if (distance(other, previous) < distance(result, previous))
        {
          result = other;
        }
      }
    }
    else
    {
      result = rpy(Pose6dTransformUtils.getRotationMatrix(rotationVector));
    }
    return toDisplay(result);
  }

  // The rotation vector (rad) for values of this notation.
  public Vector3d getRotationVector(Vector3d shownValues)
  {
    Vector3d v = fromDisplay(shownValues);
    if (isVector())
    {
      return v;
    }
    Matrix3d m = new Matrix3d();
    m.rotZ(v.z);
    Matrix3d next = new Matrix3d();
    next.rotY(v.y);
    m.mul(next);
    next.rotX(v.x);
    m.mul(next);
    return Pose6dTransformUtils.getRotationVector(m);
  }

  @Override
  public String toString()
  {
    return type.label;
  }

  private boolean isVector()
  {
    return type == RotationType.VECTOR_RADIANS || type == RotationType.VECTOR_DEGREES;
  }

  private boolean isDegrees()
  {
    return type == RotationType.VECTOR_DEGREES || type == RotationType.ANGLES_DEGREES;
  }

  private Vector3d toDisplay(Vector3d radians)
  {
    Vector3d v = new Vector3d(radians);
    if (isDegrees())
    {
      v.scale(180.0 / Math.PI);
    }
    return v;
  }

  private Vector3d fromDisplay(Vector3d shown)
  {
    Vector3d v = new Vector3d(shown);
    if (isDegrees())
    {
      v.scale(Math.PI / 180.0);
    }
    return v;
  }

  private static double distance(Vector3d a, Vector3d b)
  {
    Vector3d d = new Vector3d(a);
    d.sub(b);
    return d.length();
  }

  // Roll, pitch, yaw (rad) of R = Rz(yaw) * Ry(pitch) * Rx(roll), as URScript's rotvec2rpy; yaw = 0 at gimbal lock.
  private static Vector3d rpy(Matrix3d m)
  {
    double pitch = Math.atan2(-m.m20, Math.sqrt(m.m00 * m.m00 + m.m10 * m.m10));
    if (Math.abs(Math.cos(pitch)) < 1e-9)
    {
      double roll = pitch > 0 ? Math.atan2(m.m01, m.m11) : Math.atan2(-m.m01, m.m11);
      return new Vector3d(roll, pitch, 0);
    }
    return new Vector3d(Math.atan2(m.m21, m.m22), pitch, Math.atan2(m.m10, m.m00));
  }
}
