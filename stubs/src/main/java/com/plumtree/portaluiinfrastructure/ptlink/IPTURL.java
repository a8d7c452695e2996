// Stand-in for the AquaLogic portal's IPTURL: a portal URL that takes parameters and gives its full text.
package com.plumtree.portaluiinfrastructure.ptlink;

public interface IPTURL {

    String GetFullURL();

    void AddControlParameter(String name, String value);

    void AddControlParameter(String name, int value);
}
