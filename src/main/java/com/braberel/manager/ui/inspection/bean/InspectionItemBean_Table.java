/*
 * Maps InspectionItemBean objects to rows of the SQLite table InspectionItemBean and back, for
 * DBFlow's queries and saves. The 17 columns appear in one fixed order everywhere:
 * ALL_COLUMN_PROPERTIES, the creation, insert and update SQL, and the positional binders, so
 * adding or renaming a column means changing each of them in step. Rows are identified by
 * inspectLogId alone, through getPrimaryConditionClause, the delete and update WHERE clauses and
 * the REPLACE conflict action on insert. Only contentJSON holds the check points; the bean's
 * content list has no column, so it is neither written nor filled on load.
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
 * DBFlow model adapter mapping InspectionItemBean to table InspectionItemBean; all 17 columns are TEXT and inspectLogId is the primary key.
 */
public final class InspectionItemBean_Table extends ModelAdapter<InspectionItemBean> {
  /**
   * Primary key column; the detail screen finds its task with inspectLogId.eq(logId) on it.
   */
  public static final Property<String> inspectLogId = new Property<String>(InspectionItemBean.class, "inspectLogId");

  public static final Property<String> inspectNum = new Property<String>(InspectionItemBean.class, "inspectNum");

  public static final Property<String> communityId = new Property<String>(InspectionItemBean.class, "communityId");

  public static final Property<String> blockName = new Property<String>(InspectionItemBean.class, "blockName");

  public static final Property<String> inspectType = new Property<String>(InspectionItemBean.class, "inspectType");

  public static final Property<String> inspectSite = new Property<String>(InspectionItemBean.class, "inspectSite");

  public static final Property<String> inspectUserid = new Property<String>(InspectionItemBean.class, "inspectUserid");

  public static final Property<String> planEndTime = new Property<String>(InspectionItemBean.class, "planEndTime");

  /**
   * Stored as text such as "1", "2" or "8", so conditions on it must compare against strings, not
   * numbers.
   */
  public static final Property<String> inspectStatus = new Property<String>(InspectionItemBean.class, "inspectStatus");

  public static final Property<String> executorId = new Property<String>(InspectionItemBean.class, "executorId");

  public static final Property<String> executorUserName = new Property<String>(InspectionItemBean.class, "executorUserName");

  public static final Property<String> executorUserMobile = new Property<String>(InspectionItemBean.class, "executorUserMobile");

  public static final Property<String> chargerUserId = new Property<String>(InspectionItemBean.class, "chargerUserId");

  public static final Property<String> chargerUserName = new Property<String>(InspectionItemBean.class, "chargerUserName");

  public static final Property<String> chargerUserMobile = new Property<String>(InspectionItemBean.class, "chargerUserMobile");

  public static final Property<String> allowAlbumUpload = new Property<String>(InspectionItemBean.class, "allowAlbumUpload");

  /**
   * The only column carrying a task's check points, as JSON text.
   */
  public static final Property<String> contentJSON = new Property<String>(InspectionItemBean.class, "contentJSON");

  /**
   * Same order as the columns in getCreationQuery and the binding positions 1 to 17.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{inspectLogId,inspectNum,communityId,blockName,inspectType,inspectSite,inspectUserid,planEndTime,inspectStatus,executorId,executorUserName,executorUserMobile,chargerUserId,chargerUserName,chargerUserMobile,allowAlbumUpload,contentJSON};

  public InspectionItemBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<InspectionItemBean> getModelClass() {
    return InspectionItemBean.class;
  }

  @Override
  public final InspectionItemBean newInstance() {
    return new InspectionItemBean();
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // With REPLACE, inserting a task whose inspectLogId is already stored deletes the old row and
    // writes the new one, so every column takes the new object's values; for example a row marked
    // "2" becomes "1" again when an object with status "1" and the same id is inserted.
    return ConflictAction.REPLACE;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so "inspectStatus" and "`inspectStatus`" reach
    // the same case; any other name, including a column of another table, throws
    // IllegalArgumentException.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`inspectLogId`":
        return inspectLogId;
      case "`inspectNum`":
        return inspectNum;
      case "`communityId`":
        return communityId;
      case "`blockName`":
        return blockName;
      case "`inspectType`":
        return inspectType;
      case "`inspectSite`":
        return inspectSite;
      case "`inspectUserid`":
        return inspectUserid;
      case "`planEndTime`":
        return planEndTime;
      case "`inspectStatus`":
        return inspectStatus;
      case "`executorId`":
        return executorId;
      case "`executorUserName`":
        return executorUserName;
      case "`executorUserMobile`":
        return executorUserMobile;
      case "`chargerUserId`":
        return chargerUserId;
      case "`chargerUserName`":
        return chargerUserName;
      case "`chargerUserMobile`":
        return chargerUserMobile;
      case "`allowAlbumUpload`":
        return allowAlbumUpload;
      case "`contentJSON`":
        return contentJSON;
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
      InspectionItemBean model) {
    // Keys carry backticks like the SQL strings; a null value from a getter is put as null,
    // leaving that column NULL.
    contentValues.put("`inspectLogId`", model.getInspectLogId());
    contentValues.put("`inspectNum`", model.getInspectNum());
    contentValues.put("`communityId`", model.getCommunityId());
    contentValues.put("`blockName`", model.getBlockName());
    contentValues.put("`inspectType`", model.getInspectType());
    contentValues.put("`inspectSite`", model.getInspectSite());
    contentValues.put("`inspectUserid`", model.getInspectUserid());
    contentValues.put("`planEndTime`", model.getPlanEndTime());
    contentValues.put("`inspectStatus`", model.getInspectStatus());
    contentValues.put("`executorId`", model.getExecutorId());
    contentValues.put("`executorUserName`", model.getExecutorUserName());
    contentValues.put("`executorUserMobile`", model.getExecutorUserMobile());
    contentValues.put("`chargerUserId`", model.getChargerUserId());
    contentValues.put("`chargerUserName`", model.getChargerUserName());
    contentValues.put("`chargerUserMobile`", model.getChargerUserMobile());
    contentValues.put("`allowAlbumUpload`", model.getAllowAlbumUpload());
    contentValues.put("`contentJSON`", model.getContentJSON());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      InspectionItemBean model, int start) {
    // start shifts every position so the seventeen values can follow other bound values; with
    // start 0 they take placeholders 1 to 17 of getCompiledStatementQuery in column order.
    statement.bindStringOrNull(1 + start, model.getInspectLogId());
    statement.bindStringOrNull(2 + start, model.getInspectNum());
    statement.bindStringOrNull(3 + start, model.getCommunityId());
    statement.bindStringOrNull(4 + start, model.getBlockName());
    statement.bindStringOrNull(5 + start, model.getInspectType());
    statement.bindStringOrNull(6 + start, model.getInspectSite());
    statement.bindStringOrNull(7 + start, model.getInspectUserid());
    statement.bindStringOrNull(8 + start, model.getPlanEndTime());
    statement.bindStringOrNull(9 + start, model.getInspectStatus());
    statement.bindStringOrNull(10 + start, model.getExecutorId());
    statement.bindStringOrNull(11 + start, model.getExecutorUserName());
    statement.bindStringOrNull(12 + start, model.getExecutorUserMobile());
    statement.bindStringOrNull(13 + start, model.getChargerUserId());
    statement.bindStringOrNull(14 + start, model.getChargerUserName());
    statement.bindStringOrNull(15 + start, model.getChargerUserMobile());
    statement.bindStringOrNull(16 + start, model.getAllowAlbumUpload());
    statement.bindStringOrNull(17 + start, model.getContentJSON());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      InspectionItemBean model) {
    // Positions 1 to 17 fill the SET list of getUpdateStatementQuery in column order.
    statement.bindStringOrNull(1, model.getInspectLogId());
    statement.bindStringOrNull(2, model.getInspectNum());
    statement.bindStringOrNull(3, model.getCommunityId());
    statement.bindStringOrNull(4, model.getBlockName());
    statement.bindStringOrNull(5, model.getInspectType());
    statement.bindStringOrNull(6, model.getInspectSite());
    statement.bindStringOrNull(7, model.getInspectUserid());
    statement.bindStringOrNull(8, model.getPlanEndTime());
    statement.bindStringOrNull(9, model.getInspectStatus());
    statement.bindStringOrNull(10, model.getExecutorId());
    statement.bindStringOrNull(11, model.getExecutorUserName());
    statement.bindStringOrNull(12, model.getExecutorUserMobile());
    statement.bindStringOrNull(13, model.getChargerUserId());
    statement.bindStringOrNull(14, model.getChargerUserName());
    statement.bindStringOrNull(15, model.getChargerUserMobile());
    statement.bindStringOrNull(16, model.getAllowAlbumUpload());
    statement.bindStringOrNull(17, model.getContentJSON());
    // Position 18 is the WHERE key and gets the same id as position 1, so an update rewrites the
    // row with that id and can never move a row to another key.
    statement.bindStringOrNull(18, model.getInspectLogId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      InspectionItemBean model) {
    // The only placeholder of getDeleteStatementQuery, so a delete removes just the row with this
    // model's id.
    statement.bindStringOrNull(1, model.getInspectLogId());
  }

  @Override
  public final boolean exists(InspectionItemBean model, DatabaseWrapper databaseWrapper) {
    // True when at least one row matches the model's primary clause, that is its inspectLogId.
    return SQLite.selectCountOf().from(InspectionItemBean.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, InspectionItemBean model) {
    // Columns are read by name, so their order in the cursor does not matter; content is not set
    // here, so loaded beans carry their check points only in contentJSON.
    model.setInspectLogId(cursor.getStringOrDefault("inspectLogId"));
    model.setInspectNum(cursor.getStringOrDefault("inspectNum"));
    model.setCommunityId(cursor.getStringOrDefault("communityId"));
    model.setBlockName(cursor.getStringOrDefault("blockName"));
    model.setInspectType(cursor.getStringOrDefault("inspectType"));
    model.setInspectSite(cursor.getStringOrDefault("inspectSite"));
    model.setInspectUserid(cursor.getStringOrDefault("inspectUserid"));
    model.setPlanEndTime(cursor.getStringOrDefault("planEndTime"));
    model.setInspectStatus(cursor.getStringOrDefault("inspectStatus"));
    model.setExecutorId(cursor.getStringOrDefault("executorId"));
    model.setExecutorUserName(cursor.getStringOrDefault("executorUserName"));
    model.setExecutorUserMobile(cursor.getStringOrDefault("executorUserMobile"));
    model.setChargerUserId(cursor.getStringOrDefault("chargerUserId"));
    model.setChargerUserName(cursor.getStringOrDefault("chargerUserName"));
    model.setChargerUserMobile(cursor.getStringOrDefault("chargerUserMobile"));
    model.setAllowAlbumUpload(cursor.getStringOrDefault("allowAlbumUpload"));
    model.setContentJSON(cursor.getStringOrDefault("contentJSON"));
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(InspectionItemBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key condition is inspectLogId equal to the model's id and nothing else; exists builds
    // its count on it.
    clause.and(inspectLogId.eq(model.getInspectLogId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // INSERT OR REPLACE matches the REPLACE conflict action, and its 17 placeholders are filled by
    // bindToInsertStatement.
    return "INSERT OR REPLACE INTO `InspectionItemBean`(`inspectLogId`,`inspectNum`,`communityId`,`blockName`,`inspectType`,`inspectSite`,`inspectUserid`,`planEndTime`,`inspectStatus`,`executorId`,`executorUserName`,`executorUserMobile`,`chargerUserId`,`chargerUserName`,`chargerUserMobile`,`allowAlbumUpload`,`contentJSON`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its rows untouched when this runs again; every
    // column is TEXT, so statuses and times are stored as text too.
    return "CREATE TABLE IF NOT EXISTS `InspectionItemBean`(`inspectLogId` TEXT, `inspectNum` TEXT, `communityId` TEXT, `blockName` TEXT, `inspectType` TEXT, `inspectSite` TEXT, `inspectUserid` TEXT, `planEndTime` TEXT, `inspectStatus` TEXT, `executorId` TEXT, `executorUserName` TEXT, `executorUserMobile` TEXT, `chargerUserId` TEXT, `chargerUserName` TEXT, `chargerUserMobile` TEXT, `allowAlbumUpload` TEXT, `contentJSON` TEXT, PRIMARY KEY(`inspectLogId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `InspectionItemBean` WHERE `inspectLogId`=?";
  }

  @Override
  public final String getTableName() {
    // Backticked like the column names in the SQL strings.
    return "`InspectionItemBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Eighteen placeholders: seventeen for SET, then the key for WHERE, all bound by
    // bindToUpdateStatement.
    return "UPDATE `InspectionItemBean` SET `inspectLogId`=?,`inspectNum`=?,`communityId`=?,`blockName`=?,`inspectType`=?,`inspectSite`=?,`inspectUserid`=?,`planEndTime`=?,`inspectStatus`=?,`executorId`=?,`executorUserName`=?,`executorUserMobile`=?,`chargerUserId`=?,`chargerUserName`=?,`chargerUserMobile`=?,`allowAlbumUpload`=?,`contentJSON`=? WHERE `inspectLogId`=?";
  }
}
