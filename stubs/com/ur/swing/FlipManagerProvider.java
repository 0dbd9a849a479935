// Stand-in for PolyScope's com.ur.swing.FlipManagerProvider: injectable provider of the FlipManager.
package com.ur.swing;

import javax.inject.Provider;

public interface FlipManagerProvider extends Provider<FlipManager>
{
}
