package m2

typealias LanguageSelectionListener = selection.LanguageSelectionListener
