/*
 * Presents the editor's objectives as a list whose first two rows are always the primary and
 * secondary objective slots, followed by each numbered objective shown as its id and class name.
 */
import javax.swing.AbstractListModel;

/**
 * List model for objectives
 **/
 
class ObjectiveListModel extends AbstractListModel
{
  private MissionEditor editor = null;
  
  public ObjectiveListModel(MissionEditor editor)
  {
    this.editor = editor;
  }
  
  public Object getElementAt(int index)
  {
    if (index == 0)
    {
      String name = "";
      if (editor.getPrimaryObjective() != null)
      {
        name = ": " + editor.getPrimaryObjective().getClassName();
      }
      return "Primary objective" + name;
    }
    else if (index == 1)
    {
      String name = "";
      if (editor.getSecondaryObjective() != null)
      {
        name = ": " + editor.getSecondaryObjective().getClassName();
      }
      return "Secondary objective" + name;
    }
    else
    {
      // Rows from index 2 on map to objectives shifted by two, so row 2 shows objective 0.
      return editor.getObjective(index - 2).getId() + ": " +editor.getObjective(index - 2).getClassName();
    }
  }
  
  public int getSize()
  {
    // The two fixed slot rows are always counted, so the size is at least 2 even with no
    // objectives.
    return editor.getNumberOfObjectives() + 2;
  }
  
  public void update()
  {
    fireContentsChanged(this, 0, editor.getNumberOfObjectives() + 2);
  }
}
