package com.fr.cluster.core;

import org.jgroups.View;

/**
 * A membership view of the transport, handed to ClusterView.refresh.
 */
public class FineView {

    private final View view;

    public FineView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
