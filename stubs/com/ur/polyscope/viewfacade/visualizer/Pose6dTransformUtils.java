// Stand-in for PolyScope's com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils: pose algebra on Pose6d
// (position in m + rotation vector in rad) and conversions to and from Transform3D / rotation matrices.
package com.ur.polyscope.viewfacade.visualizer;

import com.ur.monitor.model.Pose6d;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

public final class Pose6dTransformUtils
{
  private Pose6dTransformUtils()
  {
  }

  public static Transform3D getTransform3D(Pose6d pose)
  {
    return new Transform3D(getRotationMatrix(pose.getRot()), new Vector3d(pose.getPos()), 1.0);
  }

  public static Vector3d getPos(Transform3D transform)
  {
    Vector3d pos = new Vector3d();
    transform.get(pos);
    return pos;
  }

  public static Pose6d getPose6d(Transform3D transform)
  {
    Matrix3d rotation = new Matrix3d();
    transform.get(rotation);
    return pose(getPos(transform), rotation);
  }

  // The pose of the same flange with newOffset as TCP instead of oldOffset: pose * inv(oldOffset) * newOffset.
  public static Pose6d getPoseWithModifiedOffset(Pose6d pose, Pose6d oldOffset, Pose6d newOffset)
  {
    return multiply(multiply(pose, inverse(oldOffset)), newOffset);
  }

  // Translation distance (m) plus the angle (rad) of the rotation between the two poses.
  public static double aggregatedDistanceTo(Pose6d a, Pose6d b)
  {
    Vector3d d = new Vector3d(a.getPos());
    d.sub(b.getPos());
    Matrix3d relative = getRotationMatrix(a.getRot());
    relative.transpose();
    relative.mul(getRotationMatrix(b.getRot()));
    return d.length() + getRotationVector(relative).length();
  }

  // a * b: b is expressed in the frame a.
  public static Pose6d multiply(Pose6d a, Pose6d b)
  {
    Matrix3d ra = getRotationMatrix(a.getRot());
    Vector3d pos = new Vector3d(b.getPos());
    ra.transform(pos);
    pos.add(a.getPos());
    ra.mul(getRotationMatrix(b.getRot()));
    return pose(pos, ra);
  }

  public static Pose6d inverse(Pose6d a)
  {
    Matrix3d r = getRotationMatrix(a.getRot());
    r.transpose();
    Vector3d pos = new Vector3d(a.getPos());
    r.transform(pos);
    pos.negate();
    return pose(pos, r);
  }

  public static Matrix3d getRotationMatrix(Vector3d rotationVector)
  {
    Matrix3d m = new Matrix3d();
    double angle = rotationVector.length();
    if (angle < 1e-15)
    {
      m.setIdentity();
    }
    else
    {
      m.set(new AxisAngle4d(rotationVector.x / angle, rotationVector.y / angle, rotationVector.z / angle, angle));
    }
    return m;
  }

  // The rotation vector (angle 0..pi) of a rotation matrix; near pi the axis comes from the symmetric part.
  public static Vector3d getRotationVector(Matrix3d m)
  {
    double cos = Math.max(-1.0, Math.min(1.0, (m.m00 + m.m11 + m.m22 - 1.0) / 2.0));
    Vector3d skew = new Vector3d(m.m21 - m.m12, m.m02 - m.m20, m.m10 - m.m01);
    double angle = Math.atan2(skew.length() / 2.0, cos);
    if (angle < 1e-12)
    {
      return new Vector3d();
    }
    Vector3d axis;
    if (angle < Math.PI - 1e-3)
    {
      axis = skew;
    }
    else
    {
      // R = cos I + sin [a]x + (1 - cos) a a^T: the largest axis component from the diagonal, the others from the
      // symmetric part (m_ij + m_ji = 2 (1 - cos) a_i a_j)
      double k = 1.0 - cos;
      double[] diagonal = {m.m00, m.m11, m.m22};
      double[][] sym = {{0, m.m01 + m.m10, m.m02 + m.m20}, {m.m01 + m.m10, 0, m.m12 + m.m21},
          {m.m02 + m.m20, m.m12 + m.m21, 0}};
      int big = diagonal[0] >= diagonal[1] && diagonal[0] >= diagonal[2] ? 0 : (diagonal[1] >= diagonal[2] ? 1 : 2);
      double[] a = new double[3];
      a[big] = Math.sqrt(Math.max(0, (diagonal[big] - cos) / k));
      for (int i = 0; i < 3; i++)
      {
        if (i != big)
        {
          a[i] = sym[big][i] / (2 * k * a[big]);
        }
      }
      axis = new Vector3d(a[0], a[1], a[2]);
      if (axis.dot(skew) < 0)
      {
        axis.negate();
      }
    }
    axis.normalize();
    axis.scale(angle);
    return axis;
  }

  private static Pose6d pose(Vector3d pos, Matrix3d rotation)
  {
    Vector3d rot = getRotationVector(rotation);
    return new Pose6d(pos.x, pos.y, pos.z, rot.x, rot.y, rot.z);
  }
}
