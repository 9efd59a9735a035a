/*
 * Maps InspectionDeviceBean to the InspectionDevice table for the DBFlow library: nine text
 * columns, each with a Property for typed queries, keyed by inspectNum. DBFlow calls the bind
 * methods to fill the SQL strings returned at the bottom, and calls loadFromCursor to build beans
 * from query rows. Column order is the same in the property array, the insert and update
 * statements and the creation query. Positional bindings line up only while all of these stay in
 * step.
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

public final class InspectionDeviceBean_Table extends ModelAdapter<InspectionDeviceBean> {
  public static final Property<String> blockName = new Property<String>(InspectionDeviceBean.class, "blockName");

  public static final Property<String> bluetoothUuid = new Property<String>(InspectionDeviceBean.class, "bluetoothUuid");

  public static final Property<String> communityId = new Property<String>(InspectionDeviceBean.class, "communityId");

  public static final Property<String> inspectNum = new Property<String>(InspectionDeviceBean.class, "inspectNum");

  public static final Property<String> inspectMethod = new Property<String>(InspectionDeviceBean.class, "inspectMethod");

  public static final Property<String> location = new Property<String>(InspectionDeviceBean.class, "location");

  public static final Property<String> major = new Property<String>(InspectionDeviceBean.class, "major");

  public static final Property<String> minor = new Property<String>(InspectionDeviceBean.class, "minor");

  public static final Property<String> skipScan = new Property<String>(InspectionDeviceBean.class, "skipScan");

  /**
   * The order matches the column list of the compiled insert statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{blockName,bluetoothUuid,communityId,inspectNum,inspectMethod,location,major,minor,skipScan};

  public InspectionDeviceBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<InspectionDeviceBean> getModelClass() {
    return InspectionDeviceBean.class;
  }

  @Override
  public final InspectionDeviceBean newInstance() {
    return new InspectionDeviceBean();
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // A second insert with an inspectNum that already exists is dropped without an error, and the
    // stored row is kept; the compiled insert uses OR IGNORE to match.
    return  ConflictAction.IGNORE;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Names are compared in backtick-quoted form, so both the bare and the quoted spelling of a
    // column resolve to the same Property.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`blockName`":
        return blockName;
      case "`bluetoothUuid`":
        return bluetoothUuid;
      case "`communityId`":
        return communityId;
      case "`inspectNum`":
        return inspectNum;
      case "`inspectMethod`":
        return inspectMethod;
      case "`location`":
        return location;
      case "`major`":
        return major;
      case "`minor`":
        return minor;
      case "`skipScan`":
        return skipScan;
      default:
        // Any name that is not one of the nine columns is rejected here rather than returning
        // null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      InspectionDeviceBean model) {
    // Keys are quoted column names, and a null getter value is stored as SQL NULL.
    contentValues.put("`blockName`", model.getBlockName());
    contentValues.put("`bluetoothUuid`", model.getBluetoothUuid());
    contentValues.put("`communityId`", model.getCommunityId());
    contentValues.put("`inspectNum`", model.getInspectNum());
    contentValues.put("`inspectMethod`", model.getInspectMethod());
    contentValues.put("`location`", model.getLocation());
    contentValues.put("`major`", model.getMajor());
    contentValues.put("`minor`", model.getMinor());
    contentValues.put("`skipScan`", model.getSkipScan());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      InspectionDeviceBean model, int start) {
    // Parameter indexes are 1-based and shifted by start. With start 0, blockName fills parameter
    // 1 and skipScan fills parameter 9.
    statement.bindStringOrNull(1 + start, model.getBlockName());
    statement.bindStringOrNull(2 + start, model.getBluetoothUuid());
    statement.bindStringOrNull(3 + start, model.getCommunityId());
    statement.bindStringOrNull(4 + start, model.getInspectNum());
    statement.bindStringOrNull(5 + start, model.getInspectMethod());
    statement.bindStringOrNull(6 + start, model.getLocation());
    statement.bindStringOrNull(7 + start, model.getMajor());
    statement.bindStringOrNull(8 + start, model.getMinor());
    statement.bindStringOrNull(9 + start, model.getSkipScan());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      InspectionDeviceBean model) {
    // Parameters 1 to 9 follow the SET list of the update query in the same column order.
    statement.bindStringOrNull(1, model.getBlockName());
    statement.bindStringOrNull(2, model.getBluetoothUuid());
    statement.bindStringOrNull(3, model.getCommunityId());
    statement.bindStringOrNull(4, model.getInspectNum());
    statement.bindStringOrNull(5, model.getInspectMethod());
    statement.bindStringOrNull(6, model.getLocation());
    statement.bindStringOrNull(7, model.getMajor());
    statement.bindStringOrNull(8, model.getMinor());
    statement.bindStringOrNull(9, model.getSkipScan());
    // The tenth parameter fills the WHERE clause, so the row is matched by the bean's current
    // inspectNum, which is also written back unchanged as parameter 4.
    statement.bindStringOrNull(10, model.getInspectNum());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      InspectionDeviceBean model) {
    // Deletion matches on the primary key alone.
    statement.bindStringOrNull(1, model.getInspectNum());
  }

  @Override
  public final boolean exists(InspectionDeviceBean model, DatabaseWrapper databaseWrapper) {
    // Counts the rows that have this bean's inspectNum and returns true when such a row exists.
    return SQLite.selectCountOf().from(InspectionDeviceBean.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, InspectionDeviceBean model) {
    // Values are read by column name, so the cursor's column order does not matter.
    model.setBlockName(cursor.getStringOrDefault("blockName"));
    model.setBluetoothUuid(cursor.getStringOrDefault("bluetoothUuid"));
    model.setCommunityId(cursor.getStringOrDefault("communityId"));
    model.setInspectNum(cursor.getStringOrDefault("inspectNum"));
    model.setInspectMethod(cursor.getStringOrDefault("inspectMethod"));
    model.setLocation(cursor.getStringOrDefault("location"));
    model.setMajor(cursor.getStringOrDefault("major"));
    model.setMinor(cursor.getStringOrDefault("minor"));
    model.setSkipScan(cursor.getStringOrDefault("skipScan"));
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(InspectionDeviceBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key is the single column inspectNum, as in the creation query.
    clause.and(inspectNum.eq(model.getInspectNum()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Nine placeholders, filled by bindToInsertStatement in this column order.
    return "INSERT OR IGNORE INTO `InspectionDevice`(`blockName`,`bluetoothUuid`,`communityId`,`inspectNum`,`inspectMethod`,`location`,`major`,`minor`,`skipScan`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `InspectionDevice`(`blockName` TEXT, `bluetoothUuid` TEXT, `communityId` TEXT, `inspectNum` TEXT, `inspectMethod` TEXT, `location` TEXT, `major` TEXT, `minor` TEXT, `skipScan` TEXT, PRIMARY KEY(`inspectNum`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `InspectionDevice` WHERE `inspectNum`=?";
  }

  @Override
  public final String getTableName() {
    return "`InspectionDevice`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Ten placeholders: nine for SET, then the key for WHERE.
    return "UPDATE `InspectionDevice` SET `blockName`=?,`bluetoothUuid`=?,`communityId`=?,`inspectNum`=?,`inspectMethod`=?,`location`=?,`major`=?,`minor`=?,`skipScan`=? WHERE `inspectNum`=?";
  }
}
