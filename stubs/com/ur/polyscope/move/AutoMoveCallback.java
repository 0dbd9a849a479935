// Stand-in for PolyScope's com.ur.polyscope.move.AutoMoveCallback: told how a requested robot move ended.
package com.ur.polyscope.move;

public interface AutoMoveCallback
{
  void onComplete();

  void onCancel();

  void onError(MoveRequestErrorType errorType);

  // A callback that ignores every outcome.
  class Template implements AutoMoveCallback
  {
    public Template()
    {
    }

    @Override
    public void onComplete()
    {
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onError(MoveRequestErrorType errorType)
    {
    }
  }
}
