// Stand-in for the AquaLogic portal's TaskAPIUIDirectory: working common-opener URLs to Knowledge Directory folders and documents.
package com.plumtree.taskapi.portalui;

import com.plumtree.portaluiinfrastructure.ptlink.IPTURL;
import com.plumtree.portaluiinfrastructure.ptlink.PTURL;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public class TaskAPIUIDirectory {

    /** The class ID of document folders. */
    private static final int DOCUMENT_FOLDER_CLASS_ID = 17;

    /** The class ID of documents. */
    private static final int DOCUMENT_CLASS_ID = 18;

    private TaskAPIUIDirectory() {
    }

    /**
     * Returns <code>&lt;base&gt;server.pt?open=17&amp;objID=&lt;folderId&gt;&amp;mode=&lt;mode&gt;&amp;name=&lt;name&gt;</code>,
     * plus "&amp;title=&lt;title&gt;" when the title is not empty.
     */
    public static IPTURL CreateCommonOpenerDirectoryFolderURL(AActivitySpace space, String title, int mode, int folderId, String name) {
        PTURL url = TaskAPIUICommon.NewOpenerURL(space, DOCUMENT_FOLDER_CLASS_ID, folderId);
        url.AddControlParameter("mode", mode);
        if (null != name) {
            url.AddControlParameter("name", name);
        }
        AddTitle(url, title);
        return url;
    }

    /** As the 5-argument form, without a name. Mode 2 opens the folder in edit mode. */
    public static IPTURL CreateCommonOpenerDirectoryFolderURL(AActivitySpace space, String title, int mode, int folderId) {
        return CreateCommonOpenerDirectoryFolderURL(space, title, mode, folderId, null);
    }

    /**
     * Returns <code>&lt;base&gt;server.pt?open=18&amp;objID=&lt;cardId&gt;&amp;name=&lt;name&gt;</code>,
     * plus "&amp;title=&lt;title&gt;" when the title is not empty.
     */
    public static IPTURL CreateCommonOpenerDocumentURL(AActivitySpace space, String title, int cardId, String name) {
        PTURL url = TaskAPIUICommon.NewOpenerURL(space, DOCUMENT_CLASS_ID, cardId);
        if (null != name) {
            url.AddControlParameter("name", name);
        }
        AddTitle(url, title);
        return url;
    }

    private static void AddTitle(PTURL url, String title) {
        if (null != title && title.length() > 0) {
            url.AddControlParameter("title", title);
        }
    }
}
