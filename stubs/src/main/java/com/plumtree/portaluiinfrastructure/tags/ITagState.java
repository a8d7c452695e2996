// Stand-in for the AquaLogic portal's tag state (the type of ATag.GetState()): the variables tags share.
package com.plumtree.portaluiinfrastructure.tags;

public interface ITagState {

    void SetSharedVariable(String key, Object value, Scope scope, boolean b);

    Object GetSharedVariable(String key, Scope scope);

    void SetVariable(String key, Object value, Scope scope);

    Object GetVariable(String key, Scope scope);
}
