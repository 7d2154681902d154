/*
 * Nests a FragmentFactory that inherits FragmentController's contract and adds nothing.
 */
package com.lorvatia.core.base;

import com.lorvatia.core.manager.FragmentController;

public class FragmentHost {

    /**
     * A host activity that builds its fragments by tag.
     */
    public interface FragmentFactory extends FragmentController.FragmentFactory {
    }
}
