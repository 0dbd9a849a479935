// Stand-in for the robot controller's kinematics (the controller is a device): forward kinematics of a
// UR5-like arm from its DH parameters, and inverse kinematics by a numeric solve from a joint guess.
package com.ur.polyscope.controllerinterface;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.viewfacade.visualizer.Pose6dTransformUtils;

import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

final class ArmKinematics
{
  private static final double[] D = {0.089159, 0, 0, 0.10915, 0.09465, 0.0823};
  private static final double[] A = {0, -0.425, -0.39225, 0, 0, 0};
  private static final double[] ALPHA = {Math.PI / 2, 0, 0, Math.PI / 2, -Math.PI / 2, 0};
  private static final double JOINT_LIMIT = 2 * Math.PI;

  private ArmKinematics()
  {
  }

  static Pose6d forward(double[] q, Pose6d tcp)
  {
    Matrix4d t = new Matrix4d();
    t.setIdentity();
    for (int i = 0; i < 6; i++)
    {
      double ct = Math.cos(q[i]), st = Math.sin(q[i]), ca = Math.cos(ALPHA[i]), sa = Math.sin(ALPHA[i]);
      t.mul(new Matrix4d(ct, -st * ca, st * sa, A[i] * ct,
                         st, ct * ca, -ct * sa, A[i] * st,
                         0, sa, ca, D[i],
                         0, 0, 0, 1));
    }
    t.mul(matrix(tcp));
    return pose(t);
  }

  /** Joints near qNear whose TCP is at the target, or null where the arm cannot reach it within its limits. */
  static double[] inverse(Pose6d target, double[] qNear, Pose6d tcp)
  {
    Matrix4d goal = matrix(target);
    double[] q = qNear.clone();
    double[] e = error(goal, q, tcp);
    double lambda = 1e-3;
    solve:
    for (int iteration = 0; iteration < 200 && norm(e) > 1e-10; iteration++)
    {
      double[][] jacobian = new double[6][6];
      for (int k = 0; k < 6; k++)
      {
        double[] qk = q.clone();
        qk[k] += 1e-7;
        double[] ek = error(goal, qk, tcp);
        for (int r = 0; r < 6; r++)
          jacobian[r][k] = (ek[r] - e[r]) / 1e-7;
      }
      while (true)
      {
        double[] next = q.clone();
        double[] step = dampedStep(jacobian, e, lambda);
        for (int k = 0; k < 6; k++)
          next[k] += step[k];
        double[] nextError = error(goal, next, tcp);
        if (norm(nextError) < norm(e))
        {
          q = next;
          e = nextError;
          lambda = Math.max(lambda / 10, 1e-12);
          break;
        }
        lambda *= 10;
        if (lambda > 1e6)
          break solve;
      }
    }
    return norm(e) > 1e-9 || !withinLimits(q) ? null : q;
  }

  private static boolean withinLimits(double[] q)
  {
    for (double each : q)
      if (Math.abs(each) > JOINT_LIMIT)
        return false;
    return true;
  }

  private static Matrix4d matrix(Pose6d p)
  {
    return new Matrix4d(Pose6dTransformUtils.getRotationMatrix(p.getRot()), p.getPos(), 1);
  }

  private static Pose6d pose(Matrix4d m)
  {
    Matrix3d r = new Matrix3d();
    m.getRotationScale(r);
    Vector3d rot = Pose6dTransformUtils.getRotationVector(r);
    return new Pose6d(m.m03, m.m13, m.m23, rot.x, rot.y, rot.z);
  }

  /** Position error and rotation-vector error from the TCP at q to the goal, in base. */
  private static double[] error(Matrix4d goal, double[] q, Pose6d tcp)
  {
    Matrix4d current = matrix(forward(q, tcp));
    Matrix3d goalRotation = new Matrix3d();
    Matrix3d currentRotation = new Matrix3d();
    goal.getRotationScale(goalRotation);
    current.getRotationScale(currentRotation);
    currentRotation.transpose();
    goalRotation.mul(currentRotation);
    Vector3d rot = Pose6dTransformUtils.getRotationVector(goalRotation);
    return new double[] {goal.m03 - current.m03, goal.m13 - current.m13, goal.m23 - current.m23, rot.x, rot.y, rot.z};
  }

  /** Solves (J'J + lambda I) dq = -J'e by Gaussian elimination. */
  private static double[] dampedStep(double[][] j, double[] e, double lambda)
  {
    double[][] m = new double[6][7];
    for (int r = 0; r < 6; r++)
    {
      for (int c = 0; c < 6; c++)
        for (int k = 0; k < 6; k++)
          m[r][c] += j[k][r] * j[k][c];
      m[r][r] += lambda;
      for (int k = 0; k < 6; k++)
        m[r][6] -= j[k][r] * e[k];
    }
    for (int c = 0; c < 6; c++)
    {
      int pivot = c;
      for (int r = c + 1; r < 6; r++)
        if (Math.abs(m[r][c]) > Math.abs(m[pivot][c]))
          pivot = r;
      double[] swap = m[c];
      m[c] = m[pivot];
      m[pivot] = swap;
      for (int r = 0; r < 6; r++)
      {
        if (r == c)
          continue;
        double f = m[r][c] / m[c][c];
        for (int k = c; k < 7; k++)
          m[r][k] -= f * m[c][k];
      }
    }
    double[] step = new double[6];
    for (int r = 0; r < 6; r++)
      step[r] = m[r][6] / m[r][r];
    return step;
  }

  private static double norm(double[] v)
  {
    double sum = 0;
    for (double each : v)
      sum += each * each;
    return Math.sqrt(sum);
  }
}
