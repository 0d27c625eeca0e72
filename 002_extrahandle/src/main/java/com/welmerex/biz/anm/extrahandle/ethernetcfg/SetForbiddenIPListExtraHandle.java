/*
 * Adds nothing to the base extra-handle; every behaviour is inherited.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class SetForbiddenIPListExtraHandle extends AbstractExtraHandle{

}
