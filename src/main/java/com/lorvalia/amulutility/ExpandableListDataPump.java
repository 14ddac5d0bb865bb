/*
 * Supplies static grouped data for an expandable list: a map from a group title to the ordered
 * titles of its child rows, rebuilt from string literals on each call.
 */
package com.lorvalia.amulutility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListDataPump {
    /**
     * A new map and new lists are built on every call, so a caller that changes the result does
     * not affect later calls; HashMap keeps no group order.
     */
    public static HashMap<String, List<String>> getData() {
        HashMap<String, List<String>> expandableListDetail = new HashMap<String, List<String>>();

        // ArrayList keeps insertion order, so these fifteen titles become child rows in exactly
        // this order, starting with Gatepass.
        List<String> dispatch = new ArrayList<String>();
        dispatch.add("Gatepass");
        dispatch.add("Vehicle In");
        dispatch.add("Outward Register");
        dispatch.add("Tanker Seal Out");
        dispatch.add("Tanker Seal In");
        dispatch.add("Vehicle Master");
        dispatch.add("Vehicle Gate Pass");
        dispatch.add("Milk Indent Gate Pass");
        dispatch.add("Vehicle DIL Entry");
        dispatch.add("Security Penalty Entry");
        dispatch.add("Security Penalty Emp");
        dispatch.add("Returnable Material Inward");
        dispatch.add("Returnable Material Outward");
        dispatch.add("Employee In-Out");
        dispatch.add("Vehicle Material Checking");

        List<String> store = new ArrayList<String>();
        store.add("Material Master");
        store.add("Material Detail");

        List<String> qa = new ArrayList<String>();
        qa.add("Tanker Seal Out");
        qa.add("Tanker Seal In");

        // Only the dispatch group is exposed
        expandableListDetail.put("Dispatch", dispatch);
        return expandableListDetail;
    }
}
