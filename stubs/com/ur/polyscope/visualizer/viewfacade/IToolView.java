// Stand-in for PolyScope's com.ur.polyscope.visualizer.viewfacade.IToolView: marks the feature that follows the TCP.
package com.ur.polyscope.visualizer.viewfacade;

public interface IToolView
{
}
