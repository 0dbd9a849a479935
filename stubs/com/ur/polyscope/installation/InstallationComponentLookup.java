// Stand-in for PolyScope's com.ur.polyscope.installation.InstallationComponentLookup: the components of the
// current installation (TCP settings, ...) by type.
package com.ur.polyscope.installation;

public interface InstallationComponentLookup
{
  <T> T getComponent(Class<T> type);
}
