/*
 * Default validator: it keeps the config and engine passed to init for subclasses to use, rejects
 * every value, and reports a fixed default error code.
 */
package com.cs.software.engine.dataprocess.validation;

import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.dataprocess.ValidationIntf;

public class ValidationBase
  implements ValidationIntf
{
  private static final int DEF_ERROR_CODE = -2838;
  protected DataProcessConfigIntf dataProcessConfigIntf;
  protected DataProcessEngine dataProcessEngine;

  /**
   * This must run before a subclass's doValidation, because subclasses read dataProcessEngine from
   * here.
   */
  @Override
  public void init(DataProcessConfigIntf aConfig, DataProcessEngine anEngine) throws Exception
  {
    dataProcessConfigIntf = aConfig;
    dataProcessEngine = anEngine;
  }

  /**
   * Subclasses override this method; the base result is false whatever value, field or validate
   * string is passed.
   */
  @Override
  public boolean doValidation(String aValue, DataProcessField aField, String aValidate) throws Exception
  {
    return false;
  }

  @Override
  public void shutdown() throws Exception
  {
  }

  public int getDefError()
  {
    return DEF_ERROR_CODE;
  }
}
