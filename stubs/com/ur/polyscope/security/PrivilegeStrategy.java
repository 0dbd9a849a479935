// Stand-in for PolyScope's com.ur.polyscope.security.PrivilegeStrategy: extension point through which bundles
// contribute privilege rules.
package com.ur.polyscope.security;

public interface PrivilegeStrategy
{
}
