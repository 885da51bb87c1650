/*
 * Returns the column names of a table reached through a named data connection, as an FArray. After
 * checking its two arguments it resolves the connection through DatasourceManager, opens a JDBC
 * connection, reads the columns of a select-all query on the table through DBUtils, and closes the
 * connection in a finally block.
 */
package com.fr.function;

import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.impl.Connection;
import com.fr.file.DatasourceManager;
import com.fr.general.FArray;
import com.fr.general.GeneralUtils;
import com.fr.script.AbstractFunction;
import com.fr.security.function.RestrictScript;
import com.fr.stable.Primitive;
import com.fr.stable.script.Function;

@RestrictScript
public class FIELDS extends AbstractFunction {

	@Override
	public Object run(Object[] args) {
		// Wrong argument count gives ERROR_NAME; every other rejection below returns
		// Primitive.NULL.
		if (args.length != 2) {
			return Primitive.ERROR_NAME;
		}

		if (args[1] == null || args[0] == null) {
			return Primitive.NULL;
		}

		String connName = GeneralUtils.objectToString(args[0]);
		String tableName = GeneralUtils.objectToString(args[1]);
		if (!DBUtils.isTableName(tableName)) {
			return Primitive.NULL;
		}

		// 没有连接过来,则直接返回
		Connection con = DatasourceManager.getProviderInstance().getConnection(connName);
		if (con == null) {
			return Primitive.NULL;
		}

		java.sql.Connection conn = null;
		try {
			conn = con.createConnection();
		} catch (Exception exc) {
			// A failed open is only logged; conn stays null and the check below returns
			// Primitive.NULL.
			log(exc.getMessage(), exc);
		}

		if (conn == null) {
			return Primitive.NULL;
		}

		String[] result = new String[0];
		try {
			
			String sql = "select * from " + tableName;
			result = DBUtils.checkInColumnNames(conn, DialectFactory.generateDialect(conn), sql);

		} finally {
			// Runs even when the column lookup throws, so the JDBC connection is released before
			// the exception leaves run.
			DBUtils.closeConnection(conn);
		}
		return new FArray(result);
	}


	@Override
	public Function.Type getType() {
		return Function.REPORT;
	}
}
