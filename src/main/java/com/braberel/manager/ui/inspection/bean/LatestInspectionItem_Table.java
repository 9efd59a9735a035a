/*
 * DBFlow ModelAdapter that creates the LatestInspectionItem table and moves the bean's six string
 * fields in and out of it. Statements are bound from the getters and rows are read back through
 * the setters. Columns go in one fixed order, which ALL_COLUMN_PROPERTIES, the bind methods and
 * the SQL strings must all follow, so a new field means changing each of them together. A row is
 * identified only by inspectLogId, in getPrimaryConditionClause and in the WHERE of the update and
 * delete SQL. Inserts run as INSERT OR REPLACE.
 */
package com.braberel.manager.ui.inspection.bean;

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
 * DBFlow model adapter mapping LatestInspectionItem to table LatestInspectionItem; all 6 columns are TEXT and inspectLogId is the primary key.
 */
public final class LatestInspectionItem_Table extends ModelAdapter<LatestInspectionItem> {
  /**
   * These are typed column references for building queries, e.g.
   * LatestInspectionItem_Table.communityId.eq(id) inside a where clause.
   */
  public static final Property<String> inspectLogId = new Property<String>(LatestInspectionItem.class, "inspectLogId");

  public static final Property<String> inspectNum = new Property<String>(LatestInspectionItem.class, "inspectNum");

  public static final Property<String> communityId = new Property<String>(LatestInspectionItem.class, "communityId");

  public static final Property<String> inspectSite = new Property<String>(LatestInspectionItem.class, "inspectSite");

  public static final Property<String> inspectTime = new Property<String>(LatestInspectionItem.class, "inspectTime");

  public static final Property<String> inspectResult = new Property<String>(LatestInspectionItem.class, "inspectResult");

  /**
   * The order matches the creation and insert SQL. getAllColumnProperties returns this array when
   * every column is selected.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{inspectLogId,inspectNum,communityId,inspectSite,inspectTime,inspectResult};

  public LatestInspectionItem_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LatestInspectionItem> getModelClass() {
    return LatestInspectionItem.class;
  }

  @Override
  public final LatestInspectionItem newInstance() {
    return new LatestInspectionItem();
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // This pairs with the INSERT OR REPLACE in getCompiledStatementQuery. A second insert with the
    // same inspectLogId overwrites the first row instead of failing on the primary key.
    return ConflictAction.REPLACE;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "inspectNum" and "`inspectNum`" reach the
    // same case. Matching is case-sensitive, and any other name throws IllegalArgumentException.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`inspectLogId`":
        return inspectLogId;
      case "`inspectNum`":
        return inspectNum;
      case "`communityId`":
        return communityId;
      case "`inspectSite`":
        return inspectSite;
      case "`inspectTime`":
        return inspectTime;
      case "`inspectResult`":
        return inspectResult;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      LatestInspectionItem model) {
    // The keys carry backticks to match the quoted column names. A null getter result is stored as
    // SQL NULL.
    contentValues.put("`inspectLogId`", model.getInspectLogId());
    contentValues.put("`inspectNum`", model.getInspectNum());
    contentValues.put("`communityId`", model.getCommunityId());
    contentValues.put("`inspectSite`", model.getInspectSite());
    contentValues.put("`inspectTime`", model.getInspectTime());
    contentValues.put("`inspectResult`", model.getInspectResult());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      LatestInspectionItem model, int start) {
    // start shifts every index so the values can follow earlier placeholders. With start 0 they
    // fill placeholders 1 to 6 of getCompiledStatementQuery in column order, and a null field is
    // bound as NULL.
    statement.bindStringOrNull(1 + start, model.getInspectLogId());
    statement.bindStringOrNull(2 + start, model.getInspectNum());
    statement.bindStringOrNull(3 + start, model.getCommunityId());
    statement.bindStringOrNull(4 + start, model.getInspectSite());
    statement.bindStringOrNull(5 + start, model.getInspectTime());
    statement.bindStringOrNull(6 + start, model.getInspectResult());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      LatestInspectionItem model) {
    // Indices 1 to 6 fill the SET list and index 7 fills the WHERE key. Both use the model's
    // current inspectLogId, so the row changed is the one already stored under that id.
    statement.bindStringOrNull(1, model.getInspectLogId());
    statement.bindStringOrNull(2, model.getInspectNum());
    statement.bindStringOrNull(3, model.getCommunityId());
    statement.bindStringOrNull(4, model.getInspectSite());
    statement.bindStringOrNull(5, model.getInspectTime());
    statement.bindStringOrNull(6, model.getInspectResult());
    statement.bindStringOrNull(7, model.getInspectLogId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      LatestInspectionItem model) {
    // The only placeholder of getDeleteStatementQuery is the key, so only inspectLogId decides
    // which row is removed.
    statement.bindStringOrNull(1, model.getInspectLogId());
  }

  @Override
  public final boolean exists(LatestInspectionItem model, DatabaseWrapper databaseWrapper) {
    // This counts rows matching the key clause and is true once at least one row carries this
    // inspectLogId.
    return SQLite.selectCountOf().from(LatestInspectionItem.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LatestInspectionItem model) {
    // Values are read by column name, so the cursor's column order does not matter. A column that
    // is missing or NULL yields the default value instead of throwing.
    model.setInspectLogId(cursor.getStringOrDefault("inspectLogId"));
    model.setInspectNum(cursor.getStringOrDefault("inspectNum"));
    model.setCommunityId(cursor.getStringOrDefault("communityId"));
    model.setInspectSite(cursor.getStringOrDefault("inspectSite"));
    model.setInspectTime(cursor.getStringOrDefault("inspectTime"));
    model.setInspectResult(cursor.getStringOrDefault("inspectResult"));
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LatestInspectionItem model) {
    // This is a single-term clause on inspectLogId, used by exists. It picks the same row as the
    // WHERE of the update and delete SQL.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(inspectLogId.eq(model.getInspectLogId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The six placeholders follow the same order that bindToInsertStatement uses with start 0.
    return "INSERT OR REPLACE INTO `LatestInspectionItem`(`inspectLogId`,`inspectNum`,`communityId`,`inspectSite`,`inspectTime`,`inspectResult`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS turns this into a no-op when the table is already there. A column added to
    // this query therefore never reaches an existing table through it.
    return "CREATE TABLE IF NOT EXISTS `LatestInspectionItem`(`inspectLogId` TEXT, `inspectNum` TEXT, `communityId` TEXT, `inspectSite` TEXT, `inspectTime` TEXT, `inspectResult` TEXT, PRIMARY KEY(`inspectLogId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LatestInspectionItem` WHERE `inspectLogId`=?";
  }

  @Override
  public final String getTableName() {
    // The name is returned quoted, like every table and column name inside the SQL strings.
    return "`LatestInspectionItem`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // There are seven placeholders, six SET values and then the key, bound in that order by
    // bindToUpdateStatement.
    return "UPDATE `LatestInspectionItem` SET `inspectLogId`=?,`inspectNum`=?,`communityId`=?,`inspectSite`=?,`inspectTime`=?,`inspectResult`=? WHERE `inspectLogId`=?";
  }
}
