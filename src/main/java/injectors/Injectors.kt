package injectors

/*
 * Injector names the Hilt_ bottom sheets cast their fragment component to. They add nothing: the
 * one fragment component, component.FragmentComponentImpl, implements them all.
 */

interface RemindersBottomSheetComponent

interface TimeUnitBottomSheetComponent

interface InjectableComponent
