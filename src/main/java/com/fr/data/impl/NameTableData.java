package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

/**
 * The table data registered under a name in {@link com.fr.file.DatasourceManager}.
 */
public class NameTableData {

    private final String name;

    public NameTableData(String name) {
        this.name = name;
    }

    /** The model of the named table data, or null when no table data has the name. */
    public DataModel createDataModel(Calculator calculator) {
        return BaseUtils.getDataModelFromTableDataName(calculator, name);
    }
}
