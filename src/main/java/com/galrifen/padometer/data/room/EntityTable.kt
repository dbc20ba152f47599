package com.galrifen.padometer.data.room

import androidx.room.util.TableInfo

/**
 * One entity table as its @Entity declares it, giving both the CREATE statements the open
 * delegates run and the TableInfo they check an opened file against. [columns] are
 * "name TYPE" or "name TYPE NOT NULL", the primary key first ([autoGenerate]: INTEGER AUTOINCREMENT);
 * [foreignKey] is child column to parent table and column, deleted with the parent (CASCADE);
 * [indexed] adds the index on the child column.
 */
internal class EntityTable(
    val name: String,
    private val columns: List<String>,
    private val autoGenerate: Boolean = false,
    private val foreignKey: Triple<String, String, String>? = null,
    private val indexed: Boolean = false
) {
    private val key = columns.first().substringBefore(' ')

    fun createStatements(): List<String> {
        val parts = columns.map { column ->
            val (columnName, definition) = column.split(' ', limit = 2)
            if (columnName == key && autoGenerate) "`$columnName` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
            else "`$columnName` $definition"
        }.toMutableList()
        if (!autoGenerate) parts.add("PRIMARY KEY(`$key`)")
        foreignKey?.let { (child, parent, parentColumn) ->
            parts.add("FOREIGN KEY(`$child`) REFERENCES `$parent`(`$parentColumn`) ON UPDATE NO ACTION ON DELETE CASCADE")
        }
        val statements = mutableListOf("CREATE TABLE IF NOT EXISTS `$name` (${parts.joinToString(", ")})")
        if (indexed) {
            val child = foreignKey!!.first
            statements.add("CREATE INDEX IF NOT EXISTS `index_${name}_$child` ON `$name` (`$child`)")
        }
        return statements
    }

    fun tableInfo(): TableInfo {
        val columnInfo = columns.associate { column ->
            val parts = column.split(' ')
            parts[0] to TableInfo.Column(
                parts[0], parts[1], column.endsWith("NOT NULL") || parts[0] == key,
                if (parts[0] == key) 1 else 0, null, TableInfo.CREATED_FROM_ENTITY
            )
        }
        val foreignKeys = setOfNotNull(foreignKey?.let { (child, parent, parentColumn) ->
            TableInfo.ForeignKey(parent, "CASCADE", "NO ACTION", listOf(child), listOf(parentColumn))
        })
        val indices = if (indexed) {
            val child = foreignKey!!.first
            setOf(TableInfo.Index("index_${name}_$child", false, listOf(child), listOf("ASC")))
        } else emptySet()
        return TableInfo(name, columnInfo, foreignKeys, indices)
    }
}
