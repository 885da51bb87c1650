/*
 * Wraps a JGroups View so that ClusterActivator can hand it to ClusterView.refresh.
 */
package com.fr.cluster.core;

import org.jgroups.View;

public class FineView {

    private final View view;

    public FineView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
