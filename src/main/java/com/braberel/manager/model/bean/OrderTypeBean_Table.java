/*
 * Tells DBFlow how OrderTypeBean rows move between objects and SQLite: typed column properties for
 * queries, binders that fill the insert, update and delete statements in a fixed parameter order,
 * and a cursor loader that fills a bean. Inserts use INSERT OR REPLACE, so saving a bean whose
 * orderType and subjectType pair already exists overwrites that row's name instead of failing.
 * Update, delete and exists find the row by that same pair.
 */
package com.braberel.manager.model.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * DBFlow model adapter mapping OrderTypeBean to table OrderTypeBean; all 3 columns are TEXT and (orderType, subjectType) is the primary key.
 */
public final class OrderTypeBean_Table extends ModelAdapter<OrderTypeBean> {
  /**
   * Column handles for building queries, e.g. OrderTypeBean_Table.orderType.eq("x") in a where
   * clause.
   */
  public static final Property<String> orderType = new Property<String>(OrderTypeBean.class, "orderType");

  public static final Property<String> subjectType = new Property<String>(OrderTypeBean.class, "subjectType");

  public static final Property<String> name = new Property<String>(OrderTypeBean.class, "name");

  /**
   * Same order as the columns of the insert query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{orderType,subjectType,name};

  public OrderTypeBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OrderTypeBean> getModelClass() {
    return OrderTypeBean.class;
  }

  @Override
  public final OrderTypeBean newInstance() {
    return new OrderTypeBean();
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // REPLACE is why a second save with an existing key pair does not raise a constraint error.
    return ConflictAction.REPLACE;
  }

  @Override
  public final Property getProperty(String columnName) {
    // The name is first wrapped in backticks if it is not already quoted, so "name" and "`name`"
    // both resolve; any other name throws.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`orderType`":
        return orderType;
      case "`subjectType`":
        return subjectType;
      case "`name`":
        return name;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, OrderTypeBean model) {
    contentValues.put("`orderType`", model.getOrderType());
    contentValues.put("`subjectType`", model.getSubjectType());
    contentValues.put("`name`", model.getName());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OrderTypeBean model, int start) {
    // Offset by start, so the values can follow other bound parameters; with start 0 they fill the
    // three ? of the insert query as 1 to 3.
    statement.bindStringOrNull(1 + start, model.getOrderType());
    statement.bindStringOrNull(2 + start, model.getSubjectType());
    statement.bindStringOrNull(3 + start, model.getName());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, OrderTypeBean model) {
    // Indexes 1 to 3 fill the SET list and 4 and 5 the WHERE key. Both come from the same bean, so
    // an update rewrites the row that has the bean's current key and cannot move it to a new key.
    statement.bindStringOrNull(1, model.getOrderType());
    statement.bindStringOrNull(2, model.getSubjectType());
    statement.bindStringOrNull(3, model.getName());
    statement.bindStringOrNull(4, model.getOrderType());
    statement.bindStringOrNull(5, model.getSubjectType());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, OrderTypeBean model) {
    // Only the key pair is bound; name plays no part in finding the row to delete.
    statement.bindStringOrNull(1, model.getOrderType());
    statement.bindStringOrNull(2, model.getSubjectType());
  }

  @Override
  public final boolean exists(OrderTypeBean model, DatabaseWrapper databaseWrapper) {
    // Counts the rows matching the bean's key pair; the result is true when that count is above
    // zero.
    return SQLite.selectCountOf().from(OrderTypeBean.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, OrderTypeBean model) {
    // Each field is read by column name, so the order of the cursor's columns does not matter.
    model.setOrderType(cursor.getStringOrDefault("orderType"));
    model.setSubjectType(cursor.getStringOrDefault("subjectType"));
    model.setName(cursor.getStringOrDefault("name"));
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(OrderTypeBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The two conditions are joined with AND, so a row matches only when both key columns equal
    // the bean's values.
    clause.and(orderType.eq(model.getOrderType()));
    clause.and(subjectType.eq(model.getSubjectType()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `OrderTypeBean`(`orderType`,`subjectType`,`name`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `OrderTypeBean`(`orderType` TEXT, `subjectType` TEXT, `name` TEXT, PRIMARY KEY(`orderType`, `subjectType`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `OrderTypeBean` WHERE `orderType`=? AND `subjectType`=?";
  }

  @Override
  public final String getTableName() {
    return "`OrderTypeBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `OrderTypeBean` SET `orderType`=?,`subjectType`=?,`name`=? WHERE `orderType`=? AND `subjectType`=?";
  }
}
