import TheGame.Objective;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the properties of one objective: column 0 holds the property names, column 1
 * their values, which can be edited. A value the objective refuses is reported to the editor.
 **/

class ObjectiveTableModel extends AbstractTableModel
{
  private MissionEditor editor = null;
  private Objective objective = null;

  public void setMissionEditor(MissionEditor editor)
  {
    this.editor = editor;
  }

  public Objective getObjective()
  {
    return objective;
  }

  /**
   * Null shows an empty table.
   */
  public void setObjective(Objective objective)
  {
    this.objective = objective;
    fireTableStructureChanged();
  }

  public int getColumnCount()
  {
    return 2;
  }

  public String getColumnName(int column)
  {
    return column == 0 ? "Property" : "Value";
  }

  public int getRowCount()
  {
    // The names are read anew each time: setting some properties adds others. Null names are none.
    String[] names = objective == null ? null : objective.getPropertyNames();
    return names == null ? 0 : names.length;
  }

  public Object getValueAt(int row, int column)
  {
    String name = objective.getPropertyNames()[row];
    return column == 0 ? name : objective.getProperty(name);
  }

  public boolean isCellEditable(int row, int column)
  {
    return column == 1;
  }

  public void setValueAt(Object value, int row, int column)
  {
    try
    {
      objective.setProperty(objective.getPropertyNames()[row], (String)value);
    }
    catch (IllegalArgumentException exception)
    {
      editor.showError(exception.getMessage());
    }
    fireTableDataChanged();
  }
}
