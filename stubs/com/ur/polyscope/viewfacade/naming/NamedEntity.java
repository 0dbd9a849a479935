// Stand-in for PolyScope's com.ur.polyscope.viewfacade.naming.NamedEntity: marks named program entities (the Move
// tab uses none of its members).
package com.ur.polyscope.viewfacade.naming;

public interface NamedEntity
{
}
