package az.lormeren.calculator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import az.lormeren.calculator.database.model.ListElement;

import com.jalsanix.view.draw.MathematicFormula;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for db operations.
 * 
 */
public class DatabaseExpression extends SQLHelper {

	// Database Name 
    private static final String DATABASE_NAME = "jalsanixDB";  
    // Table name 
    private static final String TABLE_NAME = "mathExpressionTable";
    // Table column name 
    private static final String COLUMN_ID = "_id";
    // expression column 
    private static final String COLUMN_EXPRESSION = "expression";
    //Database version
    private static final int DATABASE_VERSION = 2;           
    //Build create table string
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_EXPRESSION+ " TEXT)";       
	 

    /**
     * @param context Context
     */
    public DatabaseExpression(Context context) {  
       super(context, DATABASE_NAME, null, DATABASE_VERSION);  
       
    }
 
  
    /**
     * Execute "CREATE TABLE" statement.
     * @param db SQLite database 
     */
	@Override  
    public void onCreate(SQLiteDatabase db) {        
		db.execSQL(CREATE_TABLE);
    }
 
    /**
     * Execute "DROP TABLE" and "CREATE TABLE" statement.
     * @param db        SQLite database.
     * @param oldVersion Old database version.
     * @param newVersion New database version.
     */
    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
    	// Every version change drops all stored expressions; there is no migration, so raising
    	// DATABASE_VERSION clears the history.
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);               
        onCreate(db);                        
    } 
    

	/**
	 * Add to table expression as data. 
	 * @param element data that will be added to table.
	 */
	
	public void add(ListElement element) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(COLUMN_EXPRESSION, element.getMathematicFormula().getMathematicFormulaAsText());

		// Inserting Row
		Long id = db.insert(TABLE_NAME, null, values);
		// insert returns -1 on failure, which update() then treats as a row not yet stored.
		element.setId(id.intValue());
	}
	/**
	 * Add to table expression as data. 
	 * @param name data that will be added to table.
	 */
	
	public void add(String expression) {
		SQLiteDatabase db = this.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        // The new row id is discarded; callers cannot refer to this row afterwards.
        values.put(COLUMN_EXPRESSION, expression);
        
        // Inserting Row
        db.insert(TABLE_NAME, null, values);
	}
	
	/**
	 * Gets all expressions and store it to list.
	 * Rows that can't be parsed are deleted.
	 * @param listElements list that receives the elements
	 */
	public void getAllExpressionsToList(List<ListElement> listElements){
	
		// Cleared first so the list mirrors only the current table contents; an empty table leaves
		// it empty.
		listElements.clear();
		// Writable, because rows that fail to parse are deleted below.
		SQLiteDatabase db = this.getWritableDatabase();
	    String selectQuery = "SELECT "+COLUMN_ID+", "+COLUMN_EXPRESSION+" FROM " + TABLE_NAME;
	    Cursor cursor = db.rawQuery(selectQuery, null);
	    
	    List<Integer> incorrectIds=new ArrayList<Integer>();
	    // looping through all rows and adding to list
	    if (cursor != null&&cursor.moveToFirst()) {
	        do {
	        	try{	     		  
	        	ListElement element=new ListElement(cursor.getInt(0), cursor.getString(1));
	        	     listElements.add(element);
	        	}
	            catch(Throwable e){
	                	 // Any Throwable from ListElement marks the row as bad. Deletion waits
	                	 // until the loop ends so the open cursor is not changed while it is read.
	                	 incorrectIds.add(cursor.getInt(0));          		
	         			e.printStackTrace();
	        	}
	        } while (cursor.moveToNext());
	        
	        for(Integer incorrectId:incorrectIds){
	        	delete(incorrectId);
	        }
	        
	    }
	    // Reached on both paths, so the cursor is closed even for an empty table.
	    close(cursor);	    
	}

    private void close(Cursor cursor){
		if (cursor!=null&&!cursor.isClosed()) {
			cursor.close();
		}
    }
    
   /**
    * Update expression in id
    */
	public void updateExpression(int id,String value) {
		updateExpression(this.getWritableDatabase(), id, value);
	}
	/**
	 * Get ListElement by id
	 * @param id
	 * @return listElement if exists, else an element with an empty formula and the given id
	 */
	public ListElement get(Integer id){
		ListElement result=null;
		SQLiteDatabase db=this.getWritableDatabase();
		Cursor c=db.query(TABLE_NAME,new String[]{COLUMN_ID,COLUMN_EXPRESSION}, COLUMN_ID+"=?", new String[]{String.valueOf(id)}, null, null, null, null);
		try{
		if(c!=null&&c.moveToFirst()){
			result=new ListElement(c.getInt(0),c.getString(1));
		}
        else{
        	// Never returns null: a missing id gives an empty formula that keeps the requested id.
        	result=new ListElement(new MathematicFormula());
        	result.setId(id);
        }
		}finally{
		close(c);
		}
		return result;
	}

	
	/**
	 * Update expression in id
	 */
	public void updateExpression(SQLiteDatabase db,int id,String value) {
		ContentValues values = new ContentValues();  
		values.put(COLUMN_EXPRESSION, value); 
	    db.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[] {String.valueOf(id)});
	}
	

	/**
	 * Delete entry from table
	 * @param id id of the entry to delete
	 */
	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
	    db.delete(TABLE_NAME, COLUMN_ID + "=?",new String[] { String.valueOf(id) });		
	}
	/**
	 * Delete entries from table
	 * @param ids comma-separated ids
	 */
	public void deleteByIds(String ids) {
		if (ids == null) {
			return;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		// "1, 2,3" gives args ["1","2","3"] and placeholders "?,?,?"; an empty string gives one ""
		// arg that matches no row.
		String[] args = ids.split(",");
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			args[i] = args[i].trim();
			placeholders.append(i == 0 ? "?" : ",?");
		}
	    db.delete(TABLE_NAME, COLUMN_ID + " in (" + placeholders + ")", args);		
	}
	/**
	 * Get entries count
	 * @return number of entries in table
	 */
	public int getCount() {
		SQLiteDatabase db = this.getWritableDatabase();
	    String countQuery = "SELECT "+COLUMN_ID+" FROM " + TABLE_NAME;
	    Cursor cursor = db.rawQuery(countQuery, null);
	    // The count comes from fetching every id and counting the cursor rows.
	    int count = cursor.getCount();
	    close(cursor);
	    return count;
	}
	
	/**
	 * Delete all entries in table
	 */
	public void deleteAll() {
		SQLiteDatabase db = this.getWritableDatabase();
	    db.delete(TABLE_NAME, null, null);
	}

	
	/**
	 * Update entry in table; an empty expression is deleted instead.
	 * @param element
	 * @return false if the entry was deleted
	 */
	public boolean update(ListElement element) {
		String expressionAsText=element.getMathematicFormula().getMathematicFormulaAsText();
		// An empty expression deletes its row. With id -1 the delete matches nothing and no row is
		// written.
		if (expressionAsText.equals("")||(element.getMathematicFormula().isEmpty())) {
			delete(element.getId());
			return false;
		}


        // -1 marks an element never stored; add() assigns its new row id.
        if (element.getId()==-1) {
			add(element);
		}
		else{
			SQLiteDatabase db = this.getWritableDatabase();        
            ContentValues values = new ContentValues();
            values.put(COLUMN_EXPRESSION, expressionAsText);

            db.update(TABLE_NAME, 
			                    values, COLUMN_ID + "=" + element.getId(), 
			                    null);	
			}
		return true;
	}


		
   	      
}
