package rewarded;

/**
 * What the rewarded prompt's dialog is handed to go on once the user chooses.
 */
public interface RewardedPromptCallback {
}
