package com.fr.base;

import com.fr.data.impl.DBTableData;
import com.fr.file.DatasourceManager;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

public class BaseUtils {

    /** A new model of the table data registered under the name, or null when there is none. */
    public static DataModel getDataModelFromTableDataName(Calculator calculator, String name) {
        DBTableData tableData = DatasourceManager.getProviderInstance().getTableData(name);
        return tableData == null ? null : tableData.createDataModel();
    }
}
