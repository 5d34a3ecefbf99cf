package com.evtetec.db.module;

/**
 * Stand-in for the maker's data-access library: metadata of one column of a physical table.
 */
public class TableColumn {
	private String columnName;
	private String typeName;
	private int columnSize;

	public TableColumn(String columnName, String typeName, int columnSize) {
		this.columnName = columnName;
		this.typeName = typeName;
		this.columnSize = columnSize;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getColumnSize() {
		return columnSize;
	}
}
