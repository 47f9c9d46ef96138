/*
 * Orders allergies by a remapped category: each category id string is parsed to an int, remapped
 * so 4→1, 1→2, 3→3 and 2→4, with any other id unchanged, then compared ascending. The public view
 * fields are not read by compare.
 */
package com.jalmeren.jalmeren.adapters.allergies;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserAllergy;

import java.util.Comparator;

public class UserAllergiesAdapter implements Comparator<RestfulResource>
{
  public View allergyView;
  public UserAllergy userAllergy;
  public TextView allergyTitle;
  public Button deleteButton;
  public ImageView deletePointer;
  
  @Override
  public int compare(RestfulResource alergy1, RestfulResource alergy2) 
  {      
    UserAllergy allergy1Temp = (UserAllergy) alergy1;
    UserAllergy allergy2Temp = (UserAllergy) alergy2;
    
    // Both arguments must be UserAllergy, and a non-numeric category id throws
    // NumberFormatException.
    int category1 = defineNewOrder(Integer.parseInt(allergy1Temp.getCategoryId()));
    int category2 = defineNewOrder(Integer.parseInt(allergy2Temp.getCategoryId()));
    
    // Example: ids "1" and "4" map to 2 and 1, so this returns 1 and category 4 sorts first.
    return category1 < category2 ? -1 : category1 == category2 ? 0 : 1;
  }
  
  /**
   * Ids outside 1–4 keep their own value, so 5 sorts after every mapped id and 0 sorts before
   * them.
   */
  public int defineNewOrder(int oldId)
  {
    int newId = oldId;
    
    switch (oldId) 
    {
      case 1:
        newId = 2;
        break;
      case 2:
        newId = 4;
        break;
      case 3:
        newId = 3;
        break;
      case 4:
        newId = 1;
        break;
    }
    
    return newId;
  }
}
