package com.cydenex.redux.client;

import com.briterio.Store;
import com.cydenex.mCamView2.ZwaveSceneIfThenWhen;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.state.StateTree;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<ZwaveSceneIfThenWhenWithRedux>} implementation which satisfies
 * Dagger's requirements for field injection on instances of {@link ZwaveSceneIfThenWhenWithRedux}.
 */
public final class ZwaveSceneIfThenWhenWithRedux$$InjectAdapter extends Binding<ZwaveSceneIfThenWhenWithRedux>
    implements Provider<ZwaveSceneIfThenWhenWithRedux>, MembersInjector<ZwaveSceneIfThenWhenWithRedux> {
  /**
   * Each field holds null until attach has run. get and injectMembers depend on attach having been
   * called first.
   */
  private Binding<Store<Redux.MyAction, StateTree>> store;
  private Binding<ZWaveActions> actions;
  private Binding<ZwaveSceneIfThenWhen> supertype;

  public ZwaveSceneIfThenWhenWithRedux$$InjectAdapter() {
    // The instance is registered under both its plain key and its members/ key. The false flag
    // means it is not a singleton, so each get builds a new screen.
    super("com.cydenex.redux.client.ZwaveSceneIfThenWhenWithRedux", "members/com.cydenex.redux.client.ZwaveSceneIfThenWhenWithRedux", false, ZwaveSceneIfThenWhenWithRedux.class);
  }

  /**
   * Used internally to have Dagger inject the fields of certain classes.
   * <p/>
   * @param linker used to request the fields' {@code Binding}s
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The key string must spell out the full generic type exactly, writing the nested class as
    // Redux$MyAction. Otherwise it will not match the binding that provides the store.
    store = (Binding<Store<Redux.MyAction, StateTree>>) linker.requestBinding("com.briterio.Store<com.cydenex.redux.Redux$MyAction, com.cydenex.redux.state.StateTree>", ZwaveSceneIfThenWhenWithRedux.class, getClass().getClassLoader());
    actions = (Binding<ZWaveActions>) linker.requestBinding("com.cydenex.redux.actions.ZWaveActions", ZwaveSceneIfThenWhenWithRedux.class, getClass().getClassLoader());
    // The members/ key asks only for the superclass's field injection, not for a way to build it.
    // The false and true flags allow ZwaveSceneIfThenWhen to have no @Inject fields of its own.
    supertype = (Binding<ZwaveSceneIfThenWhen>) linker.requestBinding("members/com.cydenex.mCamView2.ZwaveSceneIfThenWhen", ZwaveSceneIfThenWhenWithRedux.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain {@code Binding} instances for injected fields.
   * <p/>
   * @param getBindings a {@code Set} in which to add any {@code Binding} instances to be linked
   * @param injectMembersBindings a {@code Set} in which to add any field {@code Binding} instances
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and getBindings stays empty. These values are assigned to
    // fields after construction, not passed to a constructor.
    injectMembersBindings.add(store);
    injectMembersBindings.add(actions);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-initialized instance of {@link ZwaveSceneIfThenWhenWithRedux}, with all of its
   * {@code @Inject}-annotated fields injected.
   * <p/>
   * @return a fully-initialized instance of {@link ZwaveSceneIfThenWhenWithRedux}
   */
  @Override
  public ZwaveSceneIfThenWhenWithRedux get() {
    ZwaveSceneIfThenWhenWithRedux result = new ZwaveSceneIfThenWhenWithRedux();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject}-annotated fields in the given instance, as defined by its class or
   * any of its supertypes.
   * <p/>
   * @param object the instance whose fields are to be injected
   */
  @Override
  public void injectMembers(ZwaveSceneIfThenWhenWithRedux object) {
    // This class's own fields are filled first, then the superclass's fields through supertype.
    object.store = store.get();
    object.actions = actions.get();
    supertype.injectMembers(object);
  }
}
