/*
 * Keeps formulas as ListElement objects in one in-memory list that mirrors a DatabaseExpression
 * store, and renders each one as a row with a MathFormulView and a delete button. The list is
 * static, so every adapter instance shares it, and it is also the backing list handed to
 * ArrayAdapter. Each mutator changes the list and the database together and then calls
 * notifyDataSetChanged so the attached view redraws. Before an element leaves the list, destroy()
 * is called on its MathematicFormula.
 */
package az.lormeren.calculator.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import az.lormeren.calculator.database.DatabaseExpression;
import az.lormeren.calculator.database.model.ListElement;
import az.lormeren.jalsanix.calculator.R;

import com.jalsanix.view.MathFormulView;
import com.jalsanix.view.draw.ActionMath;
import com.jalsanix.view.draw.MathematicFormula;

import java.util.ArrayList;

public class FormulaAdapter extends ArrayAdapter<ListElement> {
    private View.OnClickListener onClickListener;
    /**
     * Shared by every adapter instance and passed to the ArrayAdapter constructor, so the
     * positions ArrayAdapter reports are the same indexes getView reads with list.get(position).
     */
    private static ArrayList<ListElement> list = new ArrayList<>();
    private View.OnClickListener deleteOnClickListener;
    private DatabaseExpression db;
    private Context context;

    public FormulaAdapter(final Context context) {
        super(context, R.layout.selectlist_button, list);
        this.context = context;
        db = new DatabaseExpression(context);
        db.getAllExpressionsToList(list);
        deleteOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag was set to the row's element in getView, so the button itself tells
                // which formula to remove.
                ListElement listElement = (ListElement) view.getTag();
                listElement.getMathematicFormula().destroy();
                list.remove(listElement);
                db.delete(listElement.getId());

                notifyDataSetChanged();
            }
        };

    }

    public void updateListElement(Integer id) {

        // A negative id returns at once, without a redraw.
        if(id<0) return;

        // Only the first element with a matching id is replaced, by a fresh copy read from the
        // database; when nothing matches, the list is unchanged but the view is still notified.
        for(int i=0;i<list.size();i++){
            if(id.equals(list.get(i).getId())){
                ListElement listElement=db.get(id);
                list.set(i,listElement);
                break;
            }
        }

        notifyDataSetChanged();
    }

    public void updateListElement(ListElement listElement){
        if(listElement==null) return;

        // When the database update fails, the element is dropped from the list instead, and the
        // database is not touched further.
        if(!db.update(listElement))
        {
            listElement.getMathematicFormula().destroy();
            list.remove(listElement);
        }

        notifyDataSetChanged();
    }

    public ListElement createListElementCalc() {
        MathematicFormula f = new MathematicFormula(new Paint(), ActionMath.MULTILINE);
        ListElement listElement = new ListElement(f);
        // The element is appended to the list before db.add, and it is returned so the caller can
        // go on working with it.
        list.add(listElement);
        db.add(listElement);
        return listElement;
    }

    public ListElement createListElementGraph() {
        MathematicFormula f = new MathematicFormula(new Paint(), ActionMath.GRAPHIC);
        ListElement listElement = new ListElement(f);
        list.add(listElement);
        db.add(listElement);
        return listElement;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A recycled row is reused as is; inflation happens only when there is none.
        if (convertView == null) {
            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.selectlist_button, parent, false);
        }

        ListElement listElement = list.get(position);

        MathFormulView formulView = convertView.findViewById(R.id.buttonFormulaView);

        formulView.setMathematicFormula(listElement.getMathematicFormula());

        // The row's tag is its element, so the shared onClickListener can tell which formula was
        // tapped.
        convertView.setTag(listElement);
        convertView.setOnClickListener(onClickListener);

        View btnDelete = convertView.findViewById(R.id.btnDeleteFormul);

        btnDelete.setTag(listElement);
        btnDelete.setOnClickListener(deleteOnClickListener);


        return convertView;
    }


    public void deleteSelected() {

        String delete = null;
        // i advances only when the element is kept, because remove(i) shifts the later elements
        // down. For example, with ids 3 (checked), 5 (checked) and 7, the loop builds delete =
        // "3,5" and leaves only 7.
        for (int i = 0; i < list.size(); ) {
            if (list.get(i).isChecked()) {
                list.get(i).getMathematicFormula().destroy();
                if (delete == null)
                    delete = Integer.toString(list.get(i).getId());
                else
                    delete += "," + list.get(i).getId();
                list.remove(i);
            } else i++;
        }
        // If no element is checked, delete is still null at this point.
        db.deleteByIds(delete);

        notifyDataSetChanged();
    }


    public void deleteAll() {
        for (ListElement element : list) {
            element.getMathematicFormula().destroy();
        }
        list.clear();
        db.deleteAll();
        notifyDataSetChanged();
    }

    public void unSelect() {
        for (ListElement e : list) {
            e.setCheck(false);
        }
        notifyDataSetChanged();

    }

    @Override
    public void finalize() {
        // The database is closed only when the adapter is garbage-collected.
        db.close();
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reloads every row from the database but does not notify the view, so the caller must trigger
     * a redraw.
     */
    public void updateList() {

        list.clear();
        db.getAllExpressionsToList(list);

    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ListElement getItemById(int id) {
        // Reads from the database, not from the in-memory list.
        return db.get(id);
    }
}
