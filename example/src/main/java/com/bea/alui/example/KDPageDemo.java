/*
 * Fills the space with a directory model for one folder, stored as "Dir", together with a list of
 * submit data sources. The folder rows and document rows are built from the same values in both
 * modes. However, --browsebysearch changes the field IDs paired with those values, the container
 * used for folders and the browse source flag. Documents come from the DOCUMENTS table, whose row
 * order also indexes the custom fields, and their times are parsed from ISO instants. Helpers
 * build the sort URLs, string lists, related resource rows and data source objects.
 */
package com.bea.alui.example;

import java.time.Instant;
import java.util.Date;
import java.util.List;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPDateTime;
import com.plumtree.openfoundation.util.XPLocale;
import com.plumtree.openfoundation.util.XPTimeZone;
import com.plumtree.portalpages.browsing.directory.DirModel;
import com.plumtree.portaluiinfrastructure.resultwrapper.ASQueryResultWrapper;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.server.PTQueryResult;
import com.plumtree.server.PTSearchResponse;
import com.plumtree.server.PTSession;
import com.plumtree.uiinfrastructure.activityspace.ASURL;

/**
 * The demo portal's Knowledge Directory page: a "Dir" model on the folder Knowledge Directory > Sales > Sales Reports,
 * with its subfolders two levels deep, the third page of its documents (5 per page, 23 in all), the column headers,
 * the document types, the related resources of each type, and the directory service's submit data sources.
 * --browsebysearch browses the folder by search: the documents and subfolders come as search rows, and the documents
 * have custom properties.
 */
public class KDPageDemo {

    public static final int ROOT_FOLDER_ID = 1;
    public static final int SALES_FOLDER_ID = 204;
    public static final int CURRENT_FOLDER_ID = 205;

    /** The directory mode of browsing (2 is edit). */
    public static final int BROWSE_MODE = 1;

    /** The documents of the page: ID, name, type, image, created, modified, description. */
    private static final Object[][] DOCUMENTS = {
        { 311, "Q1 2026 Sales Summary", 101, "images/pdf.gif", "2026-04-02T14:30:00Z", "2026-04-15T09:05:00Z",
            "Sales by region for the first quarter of 2026." },
        { 312, "Regional Pipeline", 102, "images/excel.gif", "2026-04-10T16:00:00Z", "2026-05-01T12:45:00Z",
            "The open opportunities of each sales region, with their expected close dates, amounts and owners, "
                + "updated every Friday by the regional sales managers." },
        { 313, "Top 20 Accounts", 102, "images/excel.gif", "2026-04-20T08:15:00Z", "2026-04-20T08:15:00Z", null },
        { 314, "Partner Program Overview", 103, "images/html.gif", "2026-05-03T11:00:00Z", "2026-05-12T17:20:00Z",
            "How resellers join the partner program." },
        { 315, "Sales Kickoff Slides", 104, "images/ppt.gif", "2026-05-18T13:40:00Z", "2026-05-19T10:10:00Z",
            "Slides of the May sales kickoff." },
    };

    public static void Fill(DemoSpace space, List<String> options) {
        boolean bySearch = options.contains("--browsebysearch");
        space.SetCurrentHTTPRequest(() -> false);

        DirModel dir = new DirModel();
        // The parent ID passed is SALES_FOLDER_ID, the breadcrumb row just before the current
        // folder.
        dir.SetCurrentFolder(CURRENT_FOLDER_ID, "Sales Reports", 3, SALES_FOLDER_ID);
        dir.SetDirectoryMode(BROWSE_MODE);
        dir.SetFolderRights(true, true, false);

        PTQueryResult path = new PTQueryResult();
        path.AddRow(16, "Knowledge Directory", 1, ROOT_FOLDER_ID);
        path.AddRow(16, "Sales", 1, SALES_FOLDER_ID);
        path.AddRow(16, "Sales Reports", 1, CURRENT_FOLDER_ID);
        dir.SetBreadCrumbPath(new ASQueryResultWrapper(path));

        // the subfolders, depth first: level, name, ID, description
        Object[][] folders = {
            { 4, "2025", 206, "Reports of 2025" },
            { 5, "Q3 2025", 207, "FN" },
            { 5, "Q4 2025", 208, "Closing the year" },
            { 4, "2026", 209, "Reports of 2026" },
            { 5, "Q1 2026", 210, null },
            { 4, "Forecasts", 211, "Quarterly forecasts" },
        };
        // Both branches add the same four values per folder (level, name, ID, description) under
        // different field IDs. Search mode fills a search response; the other mode fills a query
        // result, wrapped like the document rows.
        if (bySearch) {
            PTSearchResponse response = new PTSearchResponse();
            for (Object[] folder : folders) {
                response.AddRow(11, folder[0], 1, folder[1], 51, folder[2], 2, folder[3]);
            }
            dir.SetFolderSearchResponse(response);
        } else {
            PTQueryResult result = new PTQueryResult();
            for (Object[] folder : folders) {
                result.AddRow(131072, folder[0], 16, folder[1], 1, folder[2], 32, folder[3]);
            }
            dir.SetFolderQueryResult(new ASQueryResultWrapper(result));
        }

        // the third page of 5 documents: 11 to 15 of 23
        dir.SetNumDocsPerPage(5);
        // The third argument is DOCUMENTS.length, 5, which equals 15 - 11 + 1. Adding a row to
        // DOCUMENTS changes this count but not the range or the total of 23.
        dir.SetCardRange(11, 15, DOCUMENTS.length, 23);
        dir.SetBrowseBySource(bySearch ? 1 : 0);
        dir.SetDocDescriptionType("DA");
        dir.SetUserPrefs(new XPLocale("en", "US"), new XPTimeZone("America/New_York"));
        PTQueryResult documents = new PTQueryResult();
        for (Object[] doc : DOCUMENTS) {
            // Instant.parse accepts only the ISO instant form, so a time without the Z or an
            // offset throws DateTimeParseException. A null description, such as that of 313, is
            // passed on as null.
            XPDateTime created = new XPDateTime(Date.from(Instant.parse((String) doc[4])));
            XPDateTime modified = new XPDateTime(Date.from(Instant.parse((String) doc[5])));
            // Search rows pair the same seven values with different field IDs than the query rows
            // in the else branch. Both keep the DOCUMENTS column order.
            if (bySearch) {
                documents.AddRow(51, doc[0], 1, doc[1], 6, doc[2], 7, doc[3], 3, created, 4, modified, 2, doc[6]);
            } else {
                documents.AddRow(1, doc[0], 16, doc[1], 2097152, doc[2], 256, doc[3], 64, created, 128, modified, 32, doc[6]);
            }
        }
        dir.SetObjects(new ASQueryResultWrapper(documents));
        dir.SetPropColumns(List("Region", "Owner"));
        // The first argument is the row's position in DOCUMENTS, 0 to 4. Each list follows the
        // order set by SetPropColumns: region, then owner.
        dir.SetCustomFields(0, List("All regions", "Dana Whitfield"));
        dir.SetCustomFields(1, List("North America", "Luis Ortega"));
        dir.SetCustomFields(2, List("EMEA", "Dana Whitfield"));
        dir.SetCustomFields(3, List("All regions", "Priya Raman"));
        dir.SetCustomFields(4, List("All regions", "Luis Ortega"));

        // column headers sorted by last modified, newest first
        IXPList headers = new XPArrayList();
        // Each header is a label, a sort URL and an ID string. The number passed to SortURL equals
        // the ID string, and Description gets no URL.
        headers.Add(new String[] { "Name", SortURL(space, 1), "1" });
        headers.Add(new String[] { "Created", SortURL(space, 2), "2" });
        headers.Add(new String[] { "Last Modified", SortURL(space, 3), "3" });
        headers.Add(new String[] { "Description", null, "4" });
        dir.SetHeaderProperties(headers);
        // The minus sign carries the newest-first direction, and 3 matches the ID string of the
        // Last Modified header. Strings 1880 and 1881 hold the two direction labels.
        dir.SetSortedHeader(-3);
        space.SetString(1880, "ptmsgs_portaladminmsgs", "(ascending)");
        space.SetString(1881, "ptmsgs_portaladminmsgs", "(descending)");

        // document types, no type filter set
        PTQueryResult types = new PTQueryResult();
        // The type IDs 101 to 104 are the values in the third column of DOCUMENTS, so each
        // document's type is listed here.
        types.AddRow(1, 101, 16, "Adobe PDF");
        types.AddRow(1, 102, 16, "Microsoft Excel");
        types.AddRow(1, 103, 16, "Web Page");
        types.AddRow(1, 104, 16, "Microsoft PowerPoint");
        PTSession session = new PTSession();
        session.SetDocumentTypes(types);
        dir.SetSession(session);
        dir.SetDocumentTypeId(-1);
        space.SetString(817, "ptmsgs_portaladminmsgs", "All Types");

        // related resources: 71 communities, 72 folders, 73 portlets, 74 experts, 75 content managers
        dir.SetRelatedResource(71, Resources(1001, "Sales Community", "Where the sales team meets", 1002, "Partner Community", null));
        dir.SetRelatedResource(72, Resources(220, "Marketing Reports", "Campaign results", 221, "Finance Reports", "Budgets & actuals"));
        dir.SetRelatedResource(73, Resources(301, "Sales Dashboard", "Bookings this quarter", 302, "Pipeline Chart", null,
                303, "Quota Tracker", "Quota attainment by rep"));
        dir.SetRelatedResource(74, Resources(51, "Dana Whitfield", "Sales operations", 52, "Luis Ortega", "Regional manager, North America",
                53, "Priya Raman", "Partner sales"));
        dir.SetRelatedResource(75, Resources(54, "Mei Chen", "Knowledge Directory administrator"));
        space.SetModel("Dir", dir);

        // the directory service's submit data sources: a web page, a remote file upload and a local file upload
        IXPList sources = new XPArrayList();
        sources.Add(Source("Web Page", "1", "web", null, null));
        // Only the remote upload has a URL, so only its data object gets url and wsid keys.
        sources.Add(Source("Remote File Upload", "2", "file", "http://upload.demo.local/submit.jsp", "210"));
        sources.Add(Source("File Upload", "3", "file", null, null));
        space.SetValue("SubmitDataSources", sources);
    }

    /** The URL that sorts the documents by the header: the folder page reposted with "sortBy". */
    private static String SortURL(DemoSpace space, int header) {
        // The URL is built for this space with the control DirRepost and one control argument,
        // sortBy, set to the header number, then returned as a string.
        ASURL url = new ASURL(space);
        url.SetLinkGetCachedSpace(space);
        url.SetControl("DirRepost");
        url.AddControlArgument("sortBy", header);
        return url.GetURLAsString();
    }

    private static XPArrayList List(String... values) {
        // Values are added in argument order, which fixes the order of the property columns and
        // custom fields.
        XPArrayList list = new XPArrayList();
        for (String value : values) {
            list.Add(value);
        }
        return list;
    }

    /** Related resources from triples: ID, name, description. */
    private static ASQueryResultWrapper Resources(Object... idNameDescription) {
        PTQueryResult result = new PTQueryResult();
        // The loop reads three arguments per row, so an argument count that is not a multiple of 3
        // throws ArrayIndexOutOfBoundsException at the last, partial triple. The call for 75
        // passes a single triple and so yields one row.
        for (int i = 0; i < idNameDescription.length; i += 3) {
            result.AddRow(1, idNameDescription[i], 16, idNameDescription[i + 1], 32, idNameDescription[i + 2]);
        }
        return new ASQueryResultWrapper(result);
    }

    private static HashtableDataObject Source(String name, String id, String type, String url, String wsid) {
        HashtableDataObject source = new HashtableDataObject();
        source.SetData("name", name);
        source.SetData("id", id);
        source.SetData("type", type);
        // url and wsid are stored only together, and only when url is not null. A wsid passed with
        // a null url is therefore dropped.
        if (null != url) {
            source.SetData("url", url);
            source.SetData("wsid", wsid);
        }
        return source;
    }
}
